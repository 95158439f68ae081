/*
 * Reads plain text into numbered TextLine entries, resolving switch and if blocks (started by
 * lines containing '$') against the selector in the read parameters. Ordinary lines go through the
 * shared TextLineParser and are kept when it returns non-null. A line that opens a block hands it
 * and every line after it to one of two processors until that processor sees the end statement.
 * The kept lines of the block are then pulled from the holder both processors share. Because the
 * processors and the holder are instance state, parse is synchronized so two parses on one reader
 * cannot mix blocks.
 */
package ng.tools.text.impl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import ng.tools.text.ITextResourcesReader;
import ng.tools.text.TextResourcesProcessingException;
import ng.tools.text.TextResourcesReadParam;
import ng.tools.text.transform.ISelectableBlockProcessor;
import ng.tools.text.transform.IfBlockProcessor;
import ng.tools.text.transform.SelectableTextResourcesHolder;
import ng.tools.text.transform.SwitchBlockProcessor;
import ng.tools.text.util.TextLine;
import ng.tools.text.util.TextLineParser;

/**
 * Plain text loader resolving switch and if blocks (started by lines containing '$') with the selector
 * given in read parameters.
 */
public class ConditionalTextResourcesReader implements ITextResourcesReader {

	private static final Logger log = Logger.getLogger("TextResourcesConverter");
	private final TextLineParser lineParser = new TextLineParser();
	private final SelectableTextResourcesHolder selectableResources = new SelectableTextResourcesHolder();
	/**
	 * Both processors are built on the same holder and parser, so the chosen block's text is
	 * always read back from selectableResources, whichever processor handled it.
	 */
	private ISelectableBlockProcessor[] processors = new ISelectableBlockProcessor[2];

	public ConditionalTextResourcesReader() {
		processors[0] = new SwitchBlockProcessor(selectableResources, lineParser);
		processors[1] = new IfBlockProcessor(selectableResources, lineParser);
	}

	public boolean canDecode(final TextResourcesReadParam readParams) {
		return "plain.conditional".equals(readParams.getFormat());
	}

	public synchronized List<TextLine> parse(final InputStream in, final TextResourcesReadParam readParams)
		throws TextResourcesProcessingException
	{
		// Each parse fills a list of its own, so a later parse leaves lists returned earlier as they
		// are.
		final List<TextLine> resources = new ArrayList<TextLine>();
		BufferedReader inr = null;
		try {
			Charset charset = null;
			if (readParams.getEncoding() != null) {
				charset = Charset.forName(readParams.getEncoding());
			} else {
				charset = Charset.defaultCharset();
			}
			inr = new BufferedReader(new InputStreamReader(in, charset));
			// Counts output lines, not source lines: each kept line, plain or from a block, takes
			// the next number starting at 1.
			int lineIndex = 0;
			String line = null;
			ISelectableBlockProcessor currentProc = null;
			List<String> res = null;

			while ( (line = inr.readLine()) != null) {
				// A processor is only looked up when no block is open; if no processor claims the
				// '$' line, getProcessor returns null and the line is treated as plain text.
				if (currentProc == null && line.indexOf("$") != -1) {
					currentProc = getProcessor(line);
				}
				if (currentProc != null) {
					currentProc.feedLine(line);  // feed line before check for statement end
					if (currentProc.isEndStatement(line)) {
						res = getResourcesAfterProcessor(readParams);
						// No resources for the selector (or for the default) means the block has
						// no usable branch; this IllegalStateException is caught below and wrapped
						// like any other error.
						if (res == null) {
							throw new IllegalStateException("Default value for selector or condition does not specified!");
						}
						for (String str : res) {
							resources.add(new TextLine(str, ++lineIndex));
						}
						currentProc = null;
					}
				} else {
					if ( (line = lineParser.processLine(line)) != null) {
						resources.add(new TextLine(line, ++lineIndex));
						log.fine(line);
					}
				}
			}
			// Input that ends while a block is still open, for example a switch with no end
			// statement, is reported rather than silently dropping the block's lines.
			if (currentProc != null) {
				throw new TextResourcesProcessingException("Some conditional or switch blocks doesn't closed!");
			}
			log.info(String.format("\nText lines processed: %1d \n\n", resources.size()));
		} catch (TextResourcesProcessingException ex) {
			throw ex;
		} catch (Throwable ex) {
			throw new TextResourcesProcessingException("Unexpected error when trying to parse input data!", ex);
		} finally {
			try {
				if (inr != null) {
					inr.close();
				}
			} catch (IOException ex) {
				log.log(Level.INFO, "Unable to close input stream after resources decoding.", ex);
			}
		}
		return resources;
	}

	/**
	 * Processors are tried in array order (switch before if) and the first whose start statement
	 * matches is reset with prepare before it receives any line.
	 */
	private ISelectableBlockProcessor getProcessor(final String line) {
		for (int i = 0; i < processors.length; i ++) {
			if (processors[i].isStartStatement(line)) {
				processors[i].prepare();
				return processors[i];
			}
		}
		return null;
	}

	/**
	 * ignoreSelector wins over any selector; with no selector the block's default branch is used,
	 * otherwise the branch found for the selector, which may be null.
	 */
	private List<String> getResourcesAfterProcessor(final TextResourcesReadParam readParams) {
		if (readParams.ignoreSelector()) {
			return selectableResources.getAllResources();
		} else if (readParams.getSelector() == null) {
			return selectableResources.getDefaultResources();
		} else {
			return selectableResources.findResources(readParams.getSelector());
		}
	}

}
