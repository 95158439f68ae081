/*
 * Collects bitmap font transformer factories in the order they are added, so a caller can turn
 * them into transforms and run them one after another.
 */
package ng.tools.ant.taskdefs.font;

import java.util.ArrayList;
import java.util.List;

import ng.tools.font.BitmapFontTransformerFactory;

public class BitmapFontTransformers {

  /**
   * Keeps insertion order, so the order of the add calls decides the order in which the transforms
   * run.
   */
  private List<BitmapFontTransformerFactory> transformers = new ArrayList<BitmapFontTransformerFactory>();

  
  public void addShrinkTransformer(ShrinkTransformerFactory transformer) {
    transformers.add(transformer);
  }
  
  public void addSplitTransformer(SplitByLinesTransformerFactory transformer) {
    transformers.add(transformer);
  }
  
  public List<BitmapFontTransformerFactory> getTransformers() {
    return transformers;
  }
}
