/*
 * Writes each TextLine value in DataOutputStream's writeUTF form with no leading count, after
 * applying the lower, upper or no case change the write parameters request. Without a count, a
 * reader has to read strings until the stream ends, and an empty list produces an empty output.
 */
package ng.tools.text.impl;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import ng.tools.packager.input.UTFStringInputSource;
import ng.tools.text.ITextResourcesWriter;
import ng.tools.text.TextResourcesProcessingException;
import ng.tools.text.TextResourcesWriteParam;
import ng.tools.text.util.TextLine;

/**
 * Save text resources in UTF format without a line count, applying the requested text case transform.
 */
public class TruncatedTextResourcesWriter implements ITextResourcesWriter {

	private static final Logger log = Logger.getLogger("TextResourcesConverter");

	public boolean canEncode(final TextResourcesWriteParam writeParams) {
		return "encoded.truncated".equals(writeParams.getFormat());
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
			// Read once before the loop, so every line gets the same case change.
			final UTFStringInputSource.TextCase caseTransform = writeParams.getTextCaseTransform();
			for (TextLine line : res) {
				switch (caseTransform) {
					case LOWER:
						// toLowerCase and toUpperCase without arguments follow the default locale,
						// and the result can differ in length from the input.
						daos.writeUTF(line.getValue().toLowerCase());
						break;
					case UPPER:
						daos.writeUTF(line.getValue().toUpperCase());
						break;
					// Any case value other than LOWER or UPPER writes the line unchanged.
					default:
						daos.writeUTF(line.getValue());
						break;
				}
			}
		} catch (Throwable ex) {
			throw new TextResourcesProcessingException("Error when trying to encode text resources", ex);
		} finally {
			// Closing the DataOutputStream also closes the caller's stream; a close failure is
			// only logged.
			try { if (daos != null) { daos.close(); } }	catch (IOException ex) { log.log(Level.INFO, "Unable to close output stream after resources encoding.", ex); }
		}
	}

}
