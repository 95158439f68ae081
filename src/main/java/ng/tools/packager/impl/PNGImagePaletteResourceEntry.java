/*
 * Loads a palette blob from a file laid out as a 16-bit length followed by that many bytes. Only
 * the bytes after the length become content.
 */
package ng.tools.packager.impl;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import ng.tools.packager.EntryCreationException;
import ng.tools.packager.ResourceEntryType;

public class PNGImagePaletteResourceEntry extends AbstractResourceEntry {

	private File input;

	public PNGImagePaletteResourceEntry(File file) {
		input = file;
	}

	/**
	 * @see ng.tools.packager.impl.AbstractResourceEntry#loadData()
	 */
	protected final void loadData() throws EntryCreationException {
		DataInputStream dis = null;
	    try {
	    	dis = new DataInputStream(new FileInputStream(input));
	    	// readShort reads the length big-endian and signed, so a value above 32767 comes out
	    	// negative and array creation fails, which surfaces as EntryCreationException.
	    	final int size = dis.readShort(); 
	    	content = new byte[size];
	    	dis.read(content);
	    } catch (Exception ex) {
	    	throw new EntryCreationException("Can't read PNG Image Palette resource entry data.", ex);
	    } finally {
	    	// The stream is closed whether or not reading succeeded.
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
		return ResourceEntryType.TYPE_PNG_PALETTE;
	}

}
