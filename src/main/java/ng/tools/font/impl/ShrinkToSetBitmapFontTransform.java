/*
 * Removes every glyph whose character is not in a given set and packs the remaining glyphs left to
 * right. Their order is kept and their y positions are left unchanged.
 */
package ng.tools.font.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import ng.tools.font.BitmapCharacter;
import ng.tools.font.BitmapFont;
import ng.tools.font.BitmapFontTransform;
import ng.tools.font.BitmapFontTransformationException;

public class ShrinkToSetBitmapFontTransform implements BitmapFontTransform {

  private static final Logger log = Logger.getLogger(ShrinkToSetBitmapFontTransform.class.getName());
  
  private Set<Character> supportedChars;
  
  public ShrinkToSetBitmapFontTransform(Set<Character> supportedChars) {
    this.supportedChars = supportedChars;
  }
  
  public Set<Character> getSupportedChars() {
    return supportedChars;
  }
  
  public boolean transform(BitmapFont font) throws BitmapFontTransformationException {
    BitmapFont.CharacterSet charSet = font.getCharSet();
    
    // Each required character must already be in the font. The check runs before anything changes,
    // so a failure leaves the font untouched.
    for (Character c : supportedChars)
      if (!charSet.containsChar(c))
        throw new BitmapFontTransformationException("Character: " + c + " was not found in the bitmap font's character set. "
            + "Character code: hex: " + Integer.toHexString(c.charValue()) + " int: " + ((int) c.charValue()));
    
    List<BitmapCharacter> arranged = new ArrayList<BitmapCharacter>(supportedChars.size());
    BitmapCharacter[] characters = charSet.charactersArray();

    // Kept glyphs get cumulative x positions. For example, widths 4, 6 and 5 with the middle glyph
    // dropped give x = 0 and 4.
    int x = 0;
    int removed = 0;
    for (BitmapCharacter ci : characters) {
      if (supportedChars.contains(ci.charValue())) {
        arranged.add(ci);
        ci.setX(x);
        x += ci.getWidth();
      } else {
        removed++;
        
        if (log.isLoggable(Level.FINE))
          log.fine("Removing character: [" + ci.charValue() + "]");
      }
    }
    
    // The set is rebuilt rather than edited in place, because changing x has altered each glyph's
    // equality and hash.
    charSet.clear();
    for (BitmapCharacter ci : arranged)
      charSet.add(ci);
    
    log.info("Bitmap font successfully shrinked. Removed " + removed + " characters.");
    return true;
  }
}
