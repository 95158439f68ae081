/*
 * Arranges a font's glyphs in rows of a fixed number of characters, then records that count on the
 * font.
 */
package ng.tools.font.impl;

import java.util.logging.Logger;

import ng.tools.font.BitmapCharacter;
import ng.tools.font.BitmapFont;
import ng.tools.font.BitmapFontTransform;
import ng.tools.font.BitmapFontTransformationException;

public class SplitByLinesBitmapFontTransform implements BitmapFontTransform {

  private static final Logger log = Logger.getLogger(SplitByLinesBitmapFontTransform.class.getName());
  
  private int lineLength;
  
  public SplitByLinesBitmapFontTransform(int lineLength) {
    this.lineLength = lineLength;
  }
  
  public boolean transform(BitmapFont font) throws BitmapFontTransformationException {
    // For -1, the current layout is kept and charsPerLine is not changed.
    if (lineLength == BitmapFont.ALL_CHARS_IN_LINE)
      return true;
    
    BitmapCharacter[] chars = font.getCharSet().charactersArray();
    int count = 1;
    int y = 0;
    int x = 0;
    for (BitmapCharacter bc : chars) {
      bc.setX(x);
      bc.setY(y);
      
      // Each glyph is placed before the counter is checked, so the last glyph in a row still sits
      // on that row. With lineLength 3, glyphs 1 to 3 get y=0 at x = 0, w1 and w1+w2, and glyph 4
      // starts at x=0, y = font height.
      if (count++ < lineLength) {
        x += bc.getWidth();
      } else {
        count = 1;
        x = 0;
        y += font.getHeight();
      }
    }
    
    font.setCharsPerLine(lineLength);
    return true;
  }

}
