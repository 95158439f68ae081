/*
 * Encodes a parsed integer sequence as one byte per value, so content length equals the number of
 * values.
 */
package ng.tools.packager.impl;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;

import ng.tools.packager.EntryCreationException;
import ng.tools.packager.ResourceEntryType;

public class ByteSequenceResourceEntry extends BaseSequenceResourceEntry {

	public ByteSequenceResourceEntry(File file, String delimiter) {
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
				// writeByte keeps only the low 8 bits: 300 is stored as 44 and -1 as 0xFF.
				daos.writeByte(in[i]);
			}
			daos.flush();
			// Flushing and closing before toByteArray ensures every written byte has reached the
			// buffer.
			daos.close();
			return baos.toByteArray();
		} catch (Exception ex) {
			throw new EntryCreationException("Unable to convert input data.", ex);
		}
	}

	/* (non-Javadoc)
	 * @see ng.tools.packager.IResourceEntry#getType()
	 */
	public ResourceEntryType getType() {
		return ResourceEntryType.TYPE_BYTES_SEQUENCE;
	}
}
