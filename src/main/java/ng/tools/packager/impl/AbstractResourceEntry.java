/*
 * Base for resource entries that load their bytes lazily: getContent and getSize call the
 * subclass's loadData only while content is null, so a successful load is kept and reused.
 */
package ng.tools.packager.impl;

import ng.tools.packager.EntryCreationException;
import ng.tools.packager.IResourceEntry;

public abstract class AbstractResourceEntry implements IResourceEntry {

	protected byte[] content;
	
	protected abstract void loadData() throws EntryCreationException;
	
    /**
     * @see ng.tools.packager.IResourceEntry#getContent()
     */
    public byte[] getContent() throws EntryCreationException {
    	if (content == null) {
    		loadData();
    	}
        return content;
    }
    
    public int getSize() throws EntryCreationException {
    	if (content == null) {
    		loadData();
    	}
    	// Size here is the byte count; subclasses whose size means items or lines override this.
    	return content.length;
    }

}
