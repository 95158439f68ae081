package ng.tools.text.transform;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Keyed resource blocks plus at most one default block, chosen by criterion.
 */
public class SelectableTextResourcesHolder {

	private Set<TextResourcesBlock> resources;
	private TextResourcesBlock defaultResourcesBlock;

	public SelectableTextResourcesHolder() {	
		resources = new LinkedHashSet<TextResourcesBlock>();
	}

	public void addResources(String key, List<String> resources) {			
		this.resources.add(new TextResourcesBlock(key, resources));	    
	}

	public void addDefaultResources(List<String> resources) {
		// Replaces any earlier default block.
		defaultResourcesBlock = new TextResourcesBlock(null, resources);
	}

	public List<String> findResources(String key) {			
		List<String> tmp = null;

		// only one block (set of text resources) should be selected: the first match in source order
		for (TextResourcesBlock block : resources) {
			if (tmp == null && block.hasMatch(key)) {
				tmp = block.getResources();
			}		
		}

		// found no appropriate block
		if (tmp == null) {
			// take default
			if (defaultResourcesBlock != null) {
				tmp = defaultResourcesBlock.getResources();
			}
		}

		return tmp;
	}

	public List<String> getDefaultResources() {
		if (defaultResourcesBlock == null) return null;

		return defaultResourcesBlock.getResources();
	}

	/**
	 * Concatenates keyed blocks in source order, then the default last.
	 */
	public List<String> getAllResources() {
		List<String> res = new ArrayList<String>();

		if (resources != null) {
			for (TextResourcesBlock block : resources) {
				res.addAll(block.getResources());
			}
		}

		List<String> def = getDefaultResources();
		if (def != null) res.addAll(def);

		return res;
	}

	public void clear() {
		resources.clear();
		defaultResourcesBlock = null;
	}

}
