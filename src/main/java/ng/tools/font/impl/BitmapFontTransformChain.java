/*
 * Runs transforms in the order they were added, treating them as one transform.
 */
package ng.tools.font.impl;

import java.util.ArrayList;
import java.util.List;

import ng.tools.font.BitmapFont;
import ng.tools.font.BitmapFontTransform;
import ng.tools.font.BitmapFontTransformationException;

public class BitmapFontTransformChain implements BitmapFontTransform {

  private List<BitmapFontTransform> transformers = new ArrayList<BitmapFontTransform>();
  
  public void addTransformer(BitmapFontTransform transformer) {
    transformers.add(transformer);
  }
  
  /**
   * Each step goes through font.transform, so the sheet is marked stale after every step. The
   * chain stops at the first transform that returns false, and later transforms are not run.
   */
  public boolean transform(BitmapFont font) throws BitmapFontTransformationException {
    for (BitmapFontTransform transformer : transformers) {
      if (!font.transform(transformer))
        return false;
    }
    
    return true;
  }

}
