package ng.tools.font.utils;

import java.io.File;

/**
 * Holds the separate map, definitions and bitmap files of a font together
 * with their delimiter.
 */
public class SeparatedFontDefinitionsHolder {
	protected File map;
	protected File defs;
	protected File bitmap;
	protected String delimiter;

	public void setMap(File map) {
		this.map = map;
	}

	public void setDefs(File defs) {
		this.defs = defs;
	}

	public void setBitmap(File bitmap) {
		this.bitmap = bitmap;
	}

	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}

	public File getBitmap() {
		return bitmap;
	}

	public File getDefs() {
		return defs;
	}

	public String getDelimiter() {
		return delimiter;
	}

	public File getMap() {
		return map;
	}

}
