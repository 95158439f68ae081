/*
 * Holds the allowed characters as a set built from every char of a string, so repeats collapse and
 * order is lost; analyze queries it with contains.
 */
package ng.tools.text.language;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class CharSet {
	
	private Set<Character> characters;
	
	public CharSet(String charSet) {
		characters = new HashSet<Character>();
		add(charSet);
	}
	
	public Character[] getCharacters() {
		return characters.toArray(new Character[characters.size()]);
	}
	
    public boolean contains(char val) {
        return characters.contains(val);
    }
    
	/**
	 * Sorts by char code so the printed set is the same on every run, e.g. "cab" gives "abc".
	 */
	public String toString() {
		Character[] chars = characters.toArray(new Character[characters.size()]);
		Arrays.sort(chars);
		StringBuilder buf = new StringBuilder();		
		for (Character ch:chars) {
			buf.append(ch.charValue());
		}		
		return buf.toString();
	}
	
	protected void add(String charSet) {		
		// A null string throws NullPointerException at length(); an empty one leaves the set
		// empty.
		int len = charSet.length();		
		for (int i = 0; i < len; i++) {
			characters.add(Character.valueOf(charSet.charAt(i)));			
		}
		
	}

}
