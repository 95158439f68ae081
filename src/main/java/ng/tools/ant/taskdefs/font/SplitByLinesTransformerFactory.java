/*
 * Turns the charsPerLine setting into a transform that lays the glyphs out in rows of that many
 * characters.
 */
package ng.tools.ant.taskdefs.font;

import ng.tools.font.BitmapFont;
import ng.tools.font.BitmapFontTransform;
import ng.tools.font.BitmapFontTransformerFactory;
import ng.tools.font.impl.SplitByLinesBitmapFontTransform;

import org.apache.tools.ant.types.DataType;

public class SplitByLinesTransformerFactory extends DataType implements BitmapFontTransformerFactory {

  private int charsPerLine;
  
  public void setCharsPerLine(int charsPerLine) {
    this.charsPerLine = charsPerLine;
  }
  
  public BitmapFontTransform getBitmapFontTransform() {
    // Only a positive count or exactly -1 (all characters in one line) passes. An unset value
    // stays at 0 and is rejected, as is any other negative.
    if (charsPerLine == 0 || charsPerLine < 0 && charsPerLine != BitmapFont.ALL_CHARS_IN_LINE)
      throw new IllegalStateException(
          "Make sure that you have provided appropriate value of characters per line value! "
              + "If you want to render all characters in one line than use value -1. "
              + "Current value: " + charsPerLine);
      
    return new SplitByLinesBitmapFontTransform(charsPerLine);
  }

}
