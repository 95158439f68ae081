/*
 * Creates a configured bitmap font transform on demand.
 */
package ng.tools.font;

public interface BitmapFontTransformerFactory {

  public BitmapFontTransform getBitmapFontTransform();
}
