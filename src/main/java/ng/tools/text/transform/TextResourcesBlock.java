/*
 * Pairs a list of text lines with a search key built from the key string; a null string yields a
 * key matching anything.
 */
package ng.tools.text.transform;

import java.util.List;

public class TextResourcesBlock {

	private ISearchKey key;
	private List<String> resources;

	public TextResourcesBlock(String keyString, List<String> res) {
		resources = res;
		key = SearchKeysFactory.getSearchKey(keyString);
	}

	public boolean hasMatch(String criterion) {		
		return key.match(criterion);
	}

	public List<String> getResources() {		
		return resources;
	}

}
