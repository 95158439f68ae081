/*
 * Changes a bitmap font in place and reports whether it succeeded.
 */
package ng.tools.font;

public interface BitmapFontTransform {
  
  public boolean transform(BitmapFont font) throws BitmapFontTransformationException;
}
