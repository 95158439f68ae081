/*
 * Collects the distinct characters used across a list of text lines, so callers can see which
 * characters occur.
 */
package ng.tools.text.util;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CharactersExtractor {
   
   public static Set<Character> extractCharacterSet(List<TextLine> source){
      Set<Character> set = new HashSet<Character>(); 
      for(TextLine line: source){
         processLine(line.getValue(), set);
      }
      
      return set;
   }
   
   private static void processLine(String line, Set<Character> set) {
      int size = line.length();
      for(int i=0; i<size; i++){
         char c = line.charAt(i);
         // Whitespace is left out except the plain space, so tabs and line breaks never enter the
         // set.
         if(!Character.isWhitespace(c) || c== ' '){
            set.add(c);
         }
      }
   }
}
