/*
 * Classifies raw lines as comments or as conditional directives.
 */
package ng.tools.text.util;

public class TextUtils {

   public static boolean isComment(String line) {
      // Only a prefix counts: a line starting with spaces before '#' is not a comment.
      return line.startsWith("#") || line.startsWith("//");
   }

   public static boolean isCondition(String line) {
      // Each test is a substring search anywhere in the line, so "x $iffy" also counts as a
      // condition.
      return (line.indexOf("$switch")!=-1) ||
      (line.indexOf("$case")!=-1) ||
      (line.indexOf("$break")!=-1) ||
      (line.indexOf("$default")!=-1) ||
      (line.indexOf("$end")!=-1) ||
      (line.indexOf("$if")!=-1) ||
      (line.indexOf("$elseif")!=-1) ||
      (line.indexOf("$else")!=-1) ||
      (line.indexOf("$endif")!=-1);
   }
      

}
