/*
 * Turns a block's key string into an ISearchKey: null gives AnySearchKey, a string containing the
 * OR symbol an OrSearchKey over its trimmed parts, anything else a SimpleSearchKey.
 */
package ng.tools.text.transform;

public class SearchKeysFactory {

	// 'OR'  -- logic combination of keys
	private static final String OR_SYMBOL = "|";

    private SearchKeysFactory() { }
    
    public static ISearchKey getSearchKey(String keyString) {
	    	ISearchKey key = null;
	    	
	    	if (keyString == null) {	    		
	    		key = new AnySearchKey();
	    		
	    	} else {	    	
		    	if (keyString.indexOf(OR_SYMBOL) != -1) {	 
		    		String [] keyStrings = splitKeyString(keyString, OR_SYMBOL);   	
		    		key = new OrSearchKey(keyStrings);
		    		
				} else { // simple key
					key = new SimpleSearchKey(keyString);
				}
	    	}
	    	
	    	return key;   	
    }
    
    private static String[] splitKeyString(String keyString, String splitSymbol) {    	
    	// The backslash escapes the regex metacharacter; e.g. "en | de" splits to "en " and " de",
    	// trimmed to "en" and "de".
    	String[] keys = keyString.split("\\" + splitSymbol);
    	
    	for (int i = 0; i < keys.length; i++) {
    		keys[i] = keys[i].trim();
    	}
    	
    	return keys;
    }
    
}
