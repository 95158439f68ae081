/*
 * Reads the text lines picked by the selector from a UTF-8 file and encodes them into content,
 * optionally checking the line count first. size records how many lines were read, so getSize
 * loads the data if needed and returns that count rather than a byte length. The case transform is
 * applied while writing, not while reading.
 */
package ng.tools.packager.impl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import ng.tools.packager.EntryCreationException;
import ng.tools.packager.ResourceEntryType;
import ng.tools.packager.input.UTFStringInputSource;
import ng.tools.text.TextResourcesProcessingException;
import ng.tools.text.TextResourcesProcessor;
import ng.tools.text.TextResourcesReadParam;
import ng.tools.text.TextResourcesWriteParam;
import ng.tools.text.util.TextLine;

public class UTFStringResourceEntry extends AbstractResourceEntry {


	private String selector;
	private File input;
	private UTFStringInputSource.TextCase textCaseTransform;
	private int size;
	/**
	 * -1 turns the line-count check off; the three-argument constructor passes it.
	 */
	private int expectedSize;
	
	public UTFStringResourceEntry(final File file, final String selector, final UTFStringInputSource.TextCase textCase) {
		this(file, selector, textCase, -1);
	}

	public UTFStringResourceEntry(final File file, final String selector, final UTFStringInputSource.TextCase textCase, final int expectedSize) {
		this.textCaseTransform = textCase;
		this.selector = selector;
		this.input = file;
		this.expectedSize = expectedSize;
	}

	protected final void loadData() throws EntryCreationException {
	    try {
	    	final TextResourcesReadParam readParams = new TextResourcesReadParam("UTF-8", "plain.conditional");
	    	readParams.setSelector(selector);
	    	final List<TextLine> resources = TextResourcesProcessor.readResources(input, readParams);
	    	size = resources.size();
	    	
	    	// The count is checked before encoding, so a mismatch, e.g. expecting 10 lines and
	    	// reading 9, fails without producing content.
	    	if (expectedSize > -1 && expectedSize != size) {
	    		throw new EntryCreationException("Unable to process text resources, because actual number of text lines readen not equal to expected one!\nExpected: ["+expectedSize+"], actual: ["+size+"]");
	    	}
	    	final TextResourcesWriteParam writeParam = new TextResourcesWriteParam("encoded.truncated", textCaseTransform);
	    	final ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    	// A false result means no suitable encoder handled the output format and is reported
	    	// as EntryCreationException.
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
	
	public int getSize() throws EntryCreationException {
		if (content == null) {
			loadData();
		}
		return size;
	}
	
	public ResourceEntryType getType() {
		return ResourceEntryType.TYPE_UTF_STRING;
	}
}
