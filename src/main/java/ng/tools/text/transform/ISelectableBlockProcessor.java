/*
 * Line-by-line builder of keyed text blocks; call prepare before feeding any line.
 */
package ng.tools.text.transform;

public interface ISelectableBlockProcessor {
	
	boolean isStartStatement(String line);
	boolean isEndStatement(String line);
	
	void feedLine(String line)
		throws IllegalStateException;
	
	void prepare();
		

}
