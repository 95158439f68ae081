package ng.tools.text.util;

/**
 * Prepares a raw text line: comment lines are dropped (null is returned) and the escapes "\n" and
 * "\t" become a newline and a tab. Any other line comes back unchanged.
 */
public class TextLineParser {

   public String processLine(String line) {
      if (TextUtils.isComment(line)) {
         return null;
      }
      // Replaces the two-character sequences backslash-n and backslash-t; any other backslash
      // stays as it is.
      return line.replace("\\n", "\n").replace("\\t", "\t");
   }
}
