/*
 * Parses a text file of integers into a byte array for packaging. loadData reads the file's lines
 * through TextResourcesProcessor, splits each on the delimiter, and collects every integer in file
 * order. It then hands the array to the subclass's getTyped for encoding. Any read or parse
 * failure is rethrown as EntryCreationException naming the file and the last line reached.
 */
package ng.tools.packager.impl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ng.tools.packager.EntryCreationException;
import ng.tools.text.TextResourcesProcessor;
import ng.tools.text.TextResourcesReadParam;
import ng.tools.text.util.TextLine;

public abstract class BaseSequenceResourceEntry extends AbstractResourceEntry {

	private String delimiter;
	private File input;

	public BaseSequenceResourceEntry(File file, String delimiter) {
		// The delimiter is used as a regular expression with optional whitespace around it, so ","
		// becomes "\s*,\s*" and "1 , 2" splits into "1" and "2".
		this.delimiter = "\\s*" + delimiter + "\\s*";
		this.input = file;
	}
	
	protected final void loadData() throws EntryCreationException {
		content = getTyped(extractDefinitions(input));
	}
	
	protected abstract byte[] getTyped(final int[] in) throws EntryCreationException;
	
	private int[] extractDefinitions(File in) throws EntryCreationException{
		int lineId = 1;
		String line = null;
		try {
			final TextResourcesReadParam readParam = new TextResourcesReadParam("UTF-8", "plain.conditional");
				final List<TextLine> input = TextResourcesProcessor.readResources(in, readParam);
				final ArrayList<Integer> results = new ArrayList<Integer>();
				for (TextLine tLine : input) {
					line = tLine.getValue();
					lineId = tLine.getLineNumber();
					parseLine(line, results);
				}
				final int[] res = new int[results.size()];
				for (int i = 0; i < res.length; i++) {
					res[i] = results.get(i).intValue();
				}
				return res;
		} catch (Exception ex) {
			throw new EntryCreationException("Can't parse data sequence loaded from file: "+ in
                	+"\nLine: "+line
                	+"\nLine#: "+lineId, ex);
		}
	}

	private void parseLine(String line, final List<Integer> results) {
		String[] tokens = line.split(delimiter);
		for (int j = 0; j < tokens.length; j++) {
			// A token that is not a decimal integer throws NumberFormatException, which
			// extractDefinitions reports with the current line text and number.
			results.add(new Integer(tokens[j].trim()));
		}
	}
}
