/*
 * Models a bitmap font as a set of positioned glyphs plus line metrics, and builds the combined
 * tile sheet image only when needed. Transforms applied through transform(), or changes made
 * through CharacterSet, mark the sheet as stale. getBitmapTilesetImage then rebuilds it from the
 * glyphs' current positions.
 */
package ng.tools.font;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;
import java.util.ArrayList;
import java.util.HashSet;

public class BitmapFont {

  private BufferedImage bitmap;
  
  private CharacterSet charSet = new CharacterSet();
  /**
   * True whenever glyph positions or membership may have changed since the sheet was last built.
   */
  private boolean bitmapTilesetStale;
  private int leading;
  private int ascent;
  private int descent;
  
  private int charsPerLine;
  
  public static final int ALL_CHARS_IN_LINE = -1;
  
  public BitmapFont(int leading, int ascent, int descent) {
    this.leading = leading;
    this.ascent = ascent;
    this.descent = descent;
    this.charsPerLine = ALL_CHARS_IN_LINE;
    bitmapTilesetStale = true;
  }
  
  public boolean transform(BitmapFontTransform transform) throws BitmapFontTransformationException {
    // The sheet is marked stale even when the transform returns false, because it may have moved
    // glyphs before failing.
    boolean res = transform.transform(this);
    bitmapTilesetStale = true;
    return res;
  }
  
  protected void rearrangeBitmap() throws BitmapFontTransformationException {
    if (bitmapTilesetStale) {
      // The sheet size is the largest right and bottom edge over all glyphs. For example, glyphs
      // at x=0 (width 5) and x=5 (width 7), both height 10, give a 12x10 image.
      int width = 0;
      int height = 0;
      int rightMost = 0;
      int bottomMost = 0;

      BitmapCharacter[] chars = charSet.charactersArray();
      
      for (BitmapCharacter bc : chars) {
        rightMost = bc.getX() + bc.getWidth();
        if (rightMost > width)
          width = rightMost;
        
        bottomMost = bc.getY() + bc.getHeight();
        if (bottomMost > height)
          height = bottomMost;
      }
      
      // At least one glyph is required. The first glyph's color model is used for the whole sheet,
      // so every glyph bitmap must share a compatible pixel layout.
      ColorModel cm = chars[0].getBitmap().getColorModel();
      WritableRaster wr = cm.createCompatibleWritableRaster(width, height);
      BufferedImage bi = new BufferedImage(cm, wr, false, null);
      // The buffer is sized for the whole sheet, so it is large enough for any single glyph and
      // can be reused for each copy.
      int pixels[] = new int[width * height * wr.getSampleModel().getNumBands()];
      
      for (BitmapCharacter bc : chars) {
        int w = bc.getWidth();
        int h = bc.getHeight();
        wr.setPixels(bc.getX(), bc.getY(), w, h, bc.getBitmap().getData().getPixels(0, 0, w, h, pixels));
        bitmap = bi;
        bitmapTilesetStale = false;
      }
    }
  }
  
  public BufferedImage getBitmapTilesetImage() throws BitmapFontTransformationException {
    rearrangeBitmap();
    return bitmap;
  }
  
  public CharacterSet getCharSet() {
    return charSet;
  }
  
  public int getHeight() {
    // The line height is leading + ascent + descent. SplitByLinesBitmapFontTransform uses this
    // value as the row step.
    return leading + ascent + descent;
  }
  
  public int getLeading() {
    return leading;
  }
  
  public int getAscent() {
    return ascent;
  }
  
  public int getDescent() {
    return descent;
  }
  
  public int getCharsPerLine() {
    return charsPerLine;
  }
  
  public void setCharsPerLine(int charsPerLine) {
    this.charsPerLine = charsPerLine;
  }
  
  public BitmapCharacter[] definedChars() {
    return charSet.charactersArray();
  }
  
  
  /**
   * Keeps glyphs unique by character value while preserving their order. It is an inner class so
   * that it can mark the owning font's sheet as stale.
   */
  public class CharacterSet {

    private HashSet<Character> chars;
    private ArrayList<BitmapCharacter> characters;
    
    CharacterSet(int capacity) {
      if (capacity > 0) {
        chars = new HashSet<Character>(capacity);
        characters = new ArrayList<BitmapCharacter>(capacity);
      } else {
        chars = new HashSet<Character>();
      }
      characters = new ArrayList<BitmapCharacter>();
    }
    
    CharacterSet() {
      this(0);
    }
    
    public boolean add(BitmapCharacter ci) {
      // The hash set decides membership by character, so a second glyph for the same character is
      // rejected and the list is left unchanged.
      boolean added = chars.add(ci.charValue());
      if (added) {
        added = characters.add(ci);
        bitmapTilesetStale = true;
      }
      return added;
    }

    public boolean remove(BitmapCharacter ci) {
      boolean removed = chars.remove(ci.charValue());
      if (removed) {
        // Removal from the list matches by BitmapCharacter.equals, so it needs the same value,
        // position and size as the stored glyph.
        removed = characters.remove(ci);
        bitmapTilesetStale = true;
      }
      return removed;
    }
    
    public int size() {
      return characters.size();
    }
    
    public void clear() {
      chars.clear();
      characters.clear();
    }
    
    public BitmapCharacter[] charactersArray() {
      BitmapCharacter[] res = new BitmapCharacter[characters.size()];
      return characters.toArray(res);
    }
    
    public boolean containsChar(char c) {
      return chars.contains(c);
    }
  }
}
