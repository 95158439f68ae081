/*
 * Holds one glyph of a bitmap font: its character value, its image, its place and size in the tile
 * sheet, and its vertical and advance metrics, all set through setters after construction.
 */
package ng.tools.font;

import java.awt.image.BufferedImage;

public class BitmapCharacter {

  private BufferedImage bitmap;
  private int x;
  private int y;
  private int width;
  private int height;
  private int ascent;
  private int descent;
  private int advanceWidth;

  private char value;

  public BitmapCharacter(char c) {
    value = c;
  }

  @Override
  public int hashCode() {
    // Both the hash and equality use only the character value, x, y, width and height. The bitmap,
    // ascent, descent and advance width never affect them.
    int hash = 17;
    int con = 37;
    // Each field is folded in as hash * 37 + field, starting from 17. Calling setX or setY
    // therefore changes the hash and the equality of an instance already stored in a collection.
    hash = hash * con + value;
    hash = hash * con + x;
    hash = hash * con + y;
    hash = hash * con + width;
    hash = hash * con + height;
    return hash;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof BitmapCharacter) {
      BitmapCharacter other = (BitmapCharacter) obj;
      return value == other.value && x == other.x && y == other.y && width == other.width
          && height == other.height;
    } else {
      return false;
    }
  }

  public char charValue() {
    return value;
  }

  @Override
  public String toString() {
    StringBuffer buf = new StringBuffer("Bitmap Character: ");
    buf.append("char = [").append(value).append("], x = [").append(x).append("], y = [").append(y).append(
        "], width = [").append(width).append("], height = [").append(height).append("], ascent = [").append(ascent).append(
        "], descent = [").append(descent).append("], advance width = [").append(advanceWidth).append("]");
    return buf.toString();
  }

  public int getHeight() {
    return height;
  }

  public int getWidth() {
    return width;
  }

  public int getX() {
    return x;
  }

  public int getY() {
    return y;
  }

  public BufferedImage getBitmap() {
    return bitmap;
  }
  
  public int getAdvanceWidth() {
    return advanceWidth;
  }
  
  public int getAscent() {
    return ascent;
  }
  
  public int getDescent() {
    return descent;
  }
  
  public void setHeight(int height) {
    this.height = height;
  }
  
  public void setWidth(int width) {
    this.width = width;
  }
  
  public void setX(int x) {
    this.x = x;
  }
  
  public void setY(int y) {
    this.y = y;
  }
  
  public void setBitmap(BufferedImage bitmap) {
    this.bitmap = bitmap;
  }
  
  public void setAdvanceWidth(int advanceWidth) {
    this.advanceWidth = advanceWidth;
  }
  
  public void setAscent(int ascent) {
    this.ascent = ascent;
  }
  
  public void setDescent(int descent) {
    this.descent = descent;
  }
}
