/*
 * Reads plain text line by line and rewrites each ordinary line through a character substitution
 * map, while comment and condition lines pass through untouched. Ordinary lines first go through
 * TextLineParser and are dropped when it returns null; survivors are rebuilt character by
 * character in processLine. Each TextLine carries its source line number.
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
import ng.tools.text.util.CharacterSubstitutionMap;
import ng.tools.text.util.TextLine;
import ng.tools.text.util.TextLineParser;
import ng.tools.text.util.TextUtils;

import org.apache.commons.lang.CharUtils;

/**
 * Plain text loader (nothing more than reading text lines). All text lines except comments and conditions
 * will be normalized with given character substitution map.
 */
public class NormalizingTextResourcesReader implements ITextResourcesReader {

	private static final Logger log = Logger.getLogger("TextResourcesConverter");
	private final TextLineParser lineParser = new TextLineParser();

	public List<TextLine> parse(final InputStream in, final TextResourcesReadParam readParams)
		throws TextResourcesProcessingException
	{
		// Both checks run before the try block, so these IllegalArgumentExceptions reach the
		// caller unwrapped.
		if (readParams == null) {
			throw new IllegalArgumentException("readParams is NULL!");
		}
		if (readParams.getCharMap() == null) {
			throw new IllegalArgumentException("charMap is NULL!");
		}
		List<TextLine> res = new ArrayList<TextLine>();
		BufferedReader inr = null;
		try {
			Charset charset = null;
			if (readParams.getEncoding() != null) {
				charset = Charset.forName(readParams.getEncoding());
			} else {
				charset = Charset.defaultCharset();
			}
			inr = new BufferedReader(new InputStreamReader(in, charset));
			int lineIndex = 1;
			String line = null;
			while ( (line = inr.readLine()) != null) {
				if ( TextUtils.isComment(line) || TextUtils.isCondition(line) ) {
					res.add(new TextLine(line, lineIndex));  // retain comments & conditions unchanged
				} else {
					if ( (line = lineParser.processLine(line)) != null ) {
						res.add(new TextLine(processLine(line, readParams.getCharMap()), lineIndex));
					}
				}
				++ lineIndex;
			}
			log.info(String.format("\nText lines processed: %1d \n\n", res.size()));
		} catch (Throwable ex) {
			throw new TextResourcesProcessingException("Unexpected error when trying to parse input data!", ex);
		} finally {
			try { if (inr != null) { inr.close(); } }	catch (IOException ex) { log.log(Level.INFO, "Unable to close input stream after resources decoding.", ex); }
		}
		return res;
	}

	/**
	 * Tabs and newlines become two-character escapes, so "a<tab>b" turns into the four characters
	 * a, backslash, t, b; every other character is replaced by its substitution string, which may
	 * be longer than one character, or kept when the map has none.
	 */
	private String processLine(final String line, final CharacterSubstitutionMap charMap) {
		final int length = line.length();
		StringBuilder buf = new StringBuilder();
		char ch;
		for (int i = 0; i < length; i ++) {
			ch = line.charAt(i);
			if (ch == '\n') {
				buf.append("\\n");  // convert newlines to '\n' literal
			} else if (ch == '\t') {
				buf.append("\\t");  // convert tabs to '\t' literal
			} else {
				final String subst = charMap.findSubstitution(ch);
				if (subst != null) {
					if (log.isLoggable(Level.FINE)) { log.fine(String.format("Found matching character, substituting character '%1$c'  (%2$s) with '%3$s'", ch, CharUtils.unicodeEscaped(ch), subst)); }
					buf.append(subst);
				} else {
					buf.append(ch);
				}
			}
		}
		return buf.toString();
	}

	public boolean canDecode(final TextResourcesReadParam readParams) {
		return "plain.raw.normalized".equals(readParams.getFormat());
	}
}
