/*
 * Writes each TextLine's value as one text line, in list order, in the requested encoding or the
 * platform default when none is given.
 */
package ng.tools.text.impl;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

import ng.tools.text.ITextResourcesWriter;
import ng.tools.text.TextResourcesProcessingException;
import ng.tools.text.TextResourcesWriteParam;
import ng.tools.text.util.TextLine;

/**
 * Plain text re-writer (helpful after some loaded and processing).
 */
public class RawTextResourcesWriter implements ITextResourcesWriter {

	public boolean canEncode(final TextResourcesWriteParam writeParams) {
		return "plain.raw".equals(writeParams.getFormat());
	}

	/* (non-Javadoc)
	 * @see ng.tools.text.ITextResourcesWriter#encode(java.util.List, ng.tools.text.TextResourcesWriteParam, java.io.OutputStream)
	 */
	public void encode(final List<TextLine> res, final TextResourcesWriteParam writeParams, final OutputStream out)
		throws TextResourcesProcessingException
	{
		PrintStream ps = null;
		try {
			if (writeParams.getEncoding() != null) {
				// An unknown encoding name makes this constructor throw, and the catch below wraps
				// it like a write failure.
				ps = new PrintStream(out, false, writeParams.getEncoding());
			} else {
				ps = new PrintStream(out);
			}
			for (TextLine line : res) {
				// println ends each value with the platform line separator, not a fixed newline.
				ps.println(line.getValue());
			}
			// PrintStream keeps write errors to itself; checkError flushes and reports them.
			if (ps.checkError()) {
				throw new IOException("Unable to write text data!");
			}
		} catch (Throwable ex) {
			throw new TextResourcesProcessingException("Unexpected error when trying to write text data!", ex);
		} finally {
			// Closing the PrintStream also closes the caller's output stream.
			if (ps != null) { ps.close(); }
		}
	}

}
