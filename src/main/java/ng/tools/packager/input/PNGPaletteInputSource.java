/*
 * Describes a PNG palette resource; it differs from the plain file source only in its type key and
 * its toString text.
 */
package ng.tools.packager.input;

import ng.tools.packager.ResourceEntryType;

public class PNGPaletteInputSource extends BaseFileInputSource {

  public PNGPaletteInputSource() {}

  public String getType() {
    return ResourceEntryType.TYPE_PNG_PALETTE.getType();
  }

  public Object[] getResourceEntryAttributes() {
    // Same one slot layout as the plain file source, holding just the file.
    return new Object[]{file};
  }


  public String toString() {
    StringBuffer sb = new StringBuffer("PNG palette resource.\n");
    sb.append("Input from: [").append(file).append("]");
    return sb.toString();
  }

}
