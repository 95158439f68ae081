/*
 * Holds one line of text with the line number it came from.
 */
package ng.tools.text.util;

public class TextLine {
   private String value; 
   private int lineNumber;
      
   public TextLine(String value){
      // -1 marks a line whose position is unknown.
      this(value, -1); 
   }
      
   public TextLine(String value, int lineNumber){
      this.value = value;
      this.lineNumber = lineNumber;
   }
      
   public int getLineNumber(){
      return lineNumber;
   }
      
   public String getValue(){
      return value;
   }
   
}
