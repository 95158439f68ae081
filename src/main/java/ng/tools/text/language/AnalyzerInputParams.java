/*
 * Adds to the text reading parameters the string of allowed characters that TextAnalyzer.analyze
 * turns into a CharSet.
 */
package ng.tools.text.language;

import ng.tools.text.TextResourcesReadParam;

public class AnalyzerInputParams extends TextResourcesReadParam {
		
	private String charSet;
	
	public AnalyzerInputParams(String encoding, String format) {
		super(encoding, format);
	}
	
	public String getCharSetString() {
		return charSet;
	}
	
	public void setCharSetString(String chSet) {
		charSet = chSet;
	}
	
}
