/*
 * Decides whether a resources block's key accepts a lookup criterion.
 */
package ng.tools.text.transform;

public interface ISearchKey {
	
	public boolean match(String criterion);

}
