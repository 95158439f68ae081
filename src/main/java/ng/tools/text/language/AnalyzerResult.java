/*
 * Carries what TextAnalyzer.analyze found: the input file, the CharSet it checked against and one
 * CharInfo per character outside that set.
 */
package ng.tools.text.language;

import java.io.File;
import java.util.Collection;

public class AnalyzerResult {
	
	private File dataFile;
	private CharSet charSet;
	/**
	 * analyze sets this to a HashMap's values, so its iteration order is unspecified.
	 */
	private Collection<CharInfo> extraChars;
	
	public CharSet getCharSet() {
		return charSet;
	}
	
	public File getDataFile() {
		return dataFile;
	}
	
	public Collection<CharInfo> getExtraChars() {
		return extraChars;
	}
	
	public void setCharSet(CharSet set) {
		charSet = set;
	}
	
	public void setDataFile(File f) {
		dataFile = f;
	}
	
	public void setExtraChars(Collection<CharInfo> chars) {
		extraChars = chars;
	}
	
}
