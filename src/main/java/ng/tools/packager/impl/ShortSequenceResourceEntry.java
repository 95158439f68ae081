/*
 * Encodes a parsed integer sequence as two big-endian bytes per value and reports its size in
 * values, not bytes.
 */
package ng.tools.packager.impl;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;

import ng.tools.packager.EntryCreationException;
import ng.tools.packager.ResourceEntryType;

public class ShortSequenceResourceEntry extends BaseSequenceResourceEntry {

	public ShortSequenceResourceEntry(File file, String delimiter) {
		super(file, delimiter);
	}

	/* (non-Javadoc)
	 * @see ng.tools.packager.impl.BaseSequenceResourceEntry#getTyped(int[])
	 */
	protected byte[] getTyped(final int[] in) throws EntryCreationException {
		try {
			final ByteArrayOutputStream baos = new ByteArrayOutputStream();
			final DataOutputStream daos = new DataOutputStream(baos);
			for (int i = 0; i < in.length; i++) {
				// writeShort keeps the low 16 bits, high byte first: 258 becomes 0x01 0x02, and
				// 70000 wraps to 4464.
				daos.writeShort(in[i]);
			}
			daos.flush();
			daos.close();
			return baos.toByteArray();
		} catch (Exception ex) {
			throw new EntryCreationException("Unable to convert input data.", ex);
		}
	}
	
	public int getSize() throws EntryCreationException {
		// Content holds two bytes per value, so 3 values give 6 bytes and a size of 3.
		return super.getSize()/2;
	}

	/* (non-Javadoc)
	 * @see ng.tools.packager.IResourceEntry#getType()
	 */
	public ResourceEntryType getType() {
		return ResourceEntryType.TYPE_SHORTS_SEQUENCE;
	}
}
