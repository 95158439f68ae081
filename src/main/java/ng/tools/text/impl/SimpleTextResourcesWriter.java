/*
 * Writes a line count as a four-byte big-endian int followed by each TextLine value in
 * DataOutputStream's writeUTF form, so a reader can take the count first and then read exactly
 * that many strings.
 */
package ng.tools.text.impl;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import ng.tools.text.ITextResourcesWriter;
import ng.tools.text.TextResourcesProcessingException;
import ng.tools.text.TextResourcesWriteParam;
import ng.tools.text.util.TextLine;

/**
 * Save TextDef resources in UTF format, preceded by the number of lines.
 */
public class SimpleTextResourcesWriter implements ITextResourcesWriter {

	private static final Logger log = Logger.getLogger("TextResourcesConverter");

	public boolean canEncode(final TextResourcesWriteParam writeParams) {
		return "encoded.numbered".equals(writeParams.getFormat());
	}

	/* (non-Javadoc)
	 * @see ng.tools.text.ITextResourcesWriter#encode(java.util.List, ng.tools.text.TextResourcesWriteParam, java.io.OutputStream)
	 */
	public void encode(final List<TextLine> res, final TextResourcesWriteParam writeParams, final OutputStream out)
		throws TextResourcesProcessingException
	{
		DataOutputStream daos = null;
		try {
			daos = new DataOutputStream(out);
			daos.writeInt(res.size());
			for (TextLine line : res) {
				// writeUTF puts a two-byte length before the modified UTF-8 bytes and throws
				// UTFDataFormatException when they exceed 65535 bytes; that error is wrapped
				// below.
				daos.writeUTF(line.getValue());
			}
		} catch (Throwable ex) {
			throw new TextResourcesProcessingException("Error when trying to encode text resources", ex);
		} finally {
			// Closing the DataOutputStream also closes the caller's stream; a failure here is only
			// logged, so it never hides an earlier exception.
			try { if (daos != null) { daos.close(); } }	catch (IOException ex) { log.log(Level.INFO, "Unable to close output stream after resources encoding.", ex); }
		}
	}

}
