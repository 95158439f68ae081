package ng.tools.packager.impl;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import ng.tools.packager.EntryCreationException;
import ng.tools.packager.ResourceEntryType;

/**
 * Entry holding the raw bytes of a file unchanged.
 */
public class FileDataResourceEntry extends AbstractResourceEntry {
	
	private File input;

	public FileDataResourceEntry(File file) {
		input = file;
	}

	/**
	 * @see ng.tools.packager.impl.AbstractResourceEntry#loadData()
	 */
	protected final void loadData() throws EntryCreationException {
		DataInputStream dis = null;
    	try {
        	dis = new DataInputStream(new FileInputStream(input));
        	// The buffer is sized from the file length at read time; the cast assumes the file is
        	// under 2 GB.
        	final byte[] ret = new byte[(int)input.length()];
        	// readFully, as a single read call may return fewer bytes than asked for.
        	dis.readFully(ret);
        	content = ret;
        } catch (Exception ex) {
        	throw new EntryCreationException("Can't load FILE DATA resource entry.", ex);
        } finally {
        	if (dis != null) {
        		try {
        			dis.close();
        		} catch (IOException ignored) {
        			// closing failure does not affect loaded data
        		}
        	}
        }
	}

	/* (non-Javadoc)
	 * @see ng.tools.packager.IResourceEntry#getType()
	 */
	public ResourceEntryType getType() {
		return ResourceEntryType.TYPE_FILE;
	}

}
