/*
 * Checked exception for failures while transforming a bitmap font.
 */
package ng.tools.font;

public class BitmapFontTransformationException extends Exception {

  public BitmapFontTransformationException(String mess) {
    super(mess);
  }
  
  public BitmapFontTransformationException(String mess, Throwable cause) {
    super(mess, cause);
  }
}
