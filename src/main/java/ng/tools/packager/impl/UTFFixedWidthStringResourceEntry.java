/*
 * Reads selected text lines, wraps each to a pixel width using per-glyph widths from a font map,
 * and encodes the wrapped lines as content. loadData reads with the selector and case transform,
 * then processResources splits every line through breakIntoLines and renumbers the results.
 * writeResources then encodes them. size is set to the wrapped line count during loading, which is
 * why getSize triggers loadData first.
 */
package ng.tools.packager.impl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ng.tools.packager.EntryCreationException;
import ng.tools.packager.ResourceEntryType;
import ng.tools.packager.input.UTFStringInputSource;
import ng.tools.text.TextResourcesProcessingException;
import ng.tools.text.TextResourcesProcessor;
import ng.tools.text.TextResourcesReadParam;
import ng.tools.text.TextResourcesWriteParam;
import ng.tools.text.util.TextLine;

public class UTFFixedWidthStringResourceEntry extends AbstractResourceEntry {

	private final static char SPACE = ' ';
	
	private final int interval;
	private final int maxWidth;
	/**
	 * fontMap and sizes are parallel: the glyph at position i of fontMap has width sizes[i].
	 */
	private final String fontMap;
	private final byte[] sizes;
	private UTFStringInputSource.TextCase textCaseTransform;
	private String selector;
	private File input;
	private int size;
	
	public UTFFixedWidthStringResourceEntry(final File file, final String selector, final int width, final int interval, final String fontMap, final byte[] fontSizes, final UTFStringInputSource.TextCase textCase) {
		this.maxWidth = width;
		this.interval = interval;
		this.fontMap = fontMap;
		this.sizes = fontSizes;
		this.textCaseTransform = textCase;
		this.selector = selector;
		this.input = file;
	}
	
	public int getSize() throws EntryCreationException {
		if (content == null) {
			loadData();
		}
		return size;
	}
	
	public ResourceEntryType getType() {
		return ResourceEntryType.TYPE_UTF_FIXED_WIDTH_STRING;
	}

	protected final void loadData() throws EntryCreationException {
	    try {
	    	final TextResourcesReadParam readParams = new TextResourcesReadParam("UTF-8", "plain.conditional");
	    	readParams.setSelector(selector);
	    	readParams.setTextCaseTransform(textCaseTransform);
	    	final List<TextLine> resources = processResources(TextResourcesProcessor.readResources(input, readParams));
	    	size = resources.size();
	    	// Case is already transformed while reading, so writing uses NONE and does not
	    	// transform again.
	    	final TextResourcesWriteParam writeParam = new TextResourcesWriteParam("encoded.truncated", UTFStringInputSource.TextCase.NONE);
	    	final ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    	final boolean converted = TextResourcesProcessor.writeResources(resources, writeParam, baos);
	    	if (converted) {
	    		content = baos.toByteArray();
	    	} else {
	    		throw new EntryCreationException("Unable to process text resources, because appropriate encoder not found.");
	    	}
        } catch (TextResourcesProcessingException ex) {
        	throw new EntryCreationException("Can't read UTF resource entry data.", ex);
        }
	}
	
	private List<TextLine> processResources(List<TextLine> res) {
		final ArrayList<TextLine> ret = new ArrayList<TextLine>();
		String[] divided = null;
		int lines = 0;
		for (TextLine item : res) {
			divided = breakIntoLines(item.getValue());
			for (int i = 0; i < divided.length; ++i) {
				// Numbers run across all source lines from 1, so a source line wrapped into three
				// takes three consecutive numbers.
				ret.add(new TextLine(divided[i], ++lines));
			}
		}
		return ret;
		
	}

	/**
	 * Splits text into lines no wider than maxWidth, breaking at the last space where possible.
	 * An empty text gives one empty line.
	 */
	public String[] breakIntoLines(String text) {
		final ArrayList lines = new ArrayList();
		final StringBuffer buffer = new StringBuffer();
		int lastWord = 0;
		int index = 0;
		int lineWidth = 0;
		final int size = text.length();
		char current = '\0';
		
		// The loop runs one step past the last character, so a line that overflows on its final
		// character still gets the width check below.
		while (index <= size) {
			if (lineWidth > maxWidth) {
				if (lastWord > 0) {
					// buffer starts at the current line start, so buffer.length()-index+lastWord
					// is the offset of the last space within it; text before that space becomes
					// the line and scanning resumes just after it.
					lines.add(buffer.toString().substring(0, buffer.length()-index+lastWord).trim());
					index = lastWord + 1;
				} else {
					// With no space on this line, the overflowing character is dropped and re-read
					// to start the next line; e.g. widths of 3 with maxWidth 10 turn "abcd" into
					// "abc" then "d".
					index--;
					lines.add(buffer.toString().substring(0, buffer.length()-1).trim());
				}
				buffer.delete(0, buffer.length());
				lastWord = 0;
				lineWidth = 0;
				continue;
			}
			if (index < size) {
				current = text.charAt(index);
				
				// A newline ends the current line without being stored in it; trim drops
				// surrounding spaces.
				if (current == '\n') {
					lines.add(buffer.toString().trim());
					buffer.delete(0, buffer.length());
					lastWord = 0;
					lineWidth = 0;
				} else {
					buffer.append(current);
					lineWidth += charSize(indexOf(current));
					
					if (current == SPACE) {
						lastWord = index;
					}
				}
				index++;
				continue;
			} else {
				index++;
				continue;
			}
		}
		// Adds the unfinished last line; a text ending in a newline adds no extra empty line.
		if (buffer.length() > 0 || lines.isEmpty()) {
			lines.add(buffer.toString().trim());
		}
		String[] returnValue = null;
		
		if (lines.size() > 0) {
			returnValue = new String[lines.size()];
			lines.toArray(returnValue);
		}
		return returnValue;
	}
	
	/**
	 * Characters missing from fontMap are measured as a space; if the space is also missing the
	 * result is -1 and charSize throws ArrayIndexOutOfBoundsException.
	 */
	private final int indexOf(final char ch) {
		int index = fontMap.indexOf(ch);
		
		if (index == -1) {
			index = fontMap.indexOf(SPACE);
		}
		return index;
	}
	
	private final int charSize(final int index) {
		// Advance width is glyph width plus the spacing, e.g. a glyph 5 wide with interval 1
		// counts as 6.
		return sizes[index] + interval;
	}
}
