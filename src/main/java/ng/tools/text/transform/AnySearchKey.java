/*
 * Matches every criterion, null included; the factory returns it for a null key string.
 */
package ng.tools.text.transform;

public class AnySearchKey implements ISearchKey {

	@Override
	public boolean match(String criterion) {			
		return true;
	}

}
