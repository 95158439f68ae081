/*
 * Records one character missing from the CharSet: where it first appeared, as a text line and an
 * index within it, and how many times it occurred.
 */
package ng.tools.text.language;

import ng.tools.text.util.TextLine;

public class CharInfo {
		
	private char value;
	private int count;
	private TextLine place;
	private int placeIndex;
	
	/**
	 * Leaves place null and index -1; count is 0 until setEntryCount.
	 */
	public CharInfo(char val) {		
		this(val, null, -1);		
	}
	
	public CharInfo(char val, TextLine p, int pIndex) {
		value = val;
		place = p;
		placeIndex = pIndex;
	}
	
	public char getChar() {
		return value;
	}
	

	public TextLine getPlace() {
		return place;
	}
	
	public int getPlaceIndex() {
		return placeIndex;
	}
	
	public int getEntryCount() {
		return count;
	}
	
	public void setEntryCount(int count) {		
		this.count = count;
	}

}
