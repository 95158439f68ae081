/*
 * Reads a text file of one-character substitutions into a lookup table and answers lookups by
 * character. load replaces any earlier contents, decodes the stream, passes each line through a
 * TextLineParser and keeps only the lines that match the mapping pattern. Lookups after that are
 * plain map reads.
 */
package ng.tools.text.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CharacterSubstitutionMap {
   /**
    * Keyed by the source character; each value is the non-empty replacement text.
    */
   private Map<Character, String> charMap = new HashMap<Character, String>(); 

   public CharacterSubstitutionMap(){
   }
   
   public CharacterSubstitutionMap(File charMapFile) throws IOException{
      this(); 
      // The file is always decoded as UTF-8 here; use load directly for another charset.
      load(new FileInputStream(charMapFile), "UTF-8");
   }
   
   public void load(InputStream is, String csn) throws IOException {
      // Mappings from an earlier load are dropped, so a reload never mixes two files.
      if(charMap.size()>0) charMap.clear();
      
      BufferedReader inr = null;
      try{ 
         Charset charset = null;
         // A null charset name falls back to the platform default charset.
         if(csn != null){
            charset = Charset.forName(csn);
         }else{
            charset = Charset.defaultCharset();
         }
         
         inr = new BufferedReader(new InputStreamReader(is, charset));
         
         // one mapping per line: "<char> = <substitution>"
         Pattern pattern = Pattern.compile("\\s*(\\S)\\s*\\=\\s*(\\S+)\\s*"); 
         
         TextLineParser lineParser = new TextLineParser();
         
         String line = null;
         while((line = inr.readLine())!=null){
            // A null result from the parser makes the line be skipped.
            line = lineParser.processLine(line);
            if(line != null){
               Matcher matcher = pattern.matcher(line);
               // Lines that do not match are ignored without error: " a = ae " maps 'a' to "ae",
               // but "ab=x" fails because only one character may stand before '='. A repeated key
               // keeps the value from its last line.
               if(matcher.matches()){
                  charMap.put(matcher.group(1).charAt(0), matcher.group(2));
               }
            }
         }
      }finally{
         if(inr != null){
            inr.close();
         }
      }
   }
   
   public String findSubstitution(char ch) {
      // Returns null for a character with no mapping.
      return charMap.get(ch);
   }
   
   public int size(){
      return charMap.size();
   }
}
