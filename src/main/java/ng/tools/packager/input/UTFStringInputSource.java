/*
 * Describes a UTF string resource read from a file with an optional selector, one case flag and an
 * optional expected size, all packed into the attribute array.
 */
package ng.tools.packager.input;

import ng.tools.packager.ResourceEntryType;

public class UTFStringInputSource extends BaseFileInputSource {

  public static enum TextCase {
    NONE, LOWER, UPPER
  }

  protected String selector;
  protected boolean toLowerCase, toUpperCase;
  /**
   * Minus one means no size was set, and any negative value is treated the same way.
   */
  protected int expectedSize = -1;

  public String getType() {
    return ResourceEntryType.TYPE_UTF_STRING.getType();
  }

  public boolean isValid() {
    if (!super.isValid()) return false;
    // Both case flags at once are rejected, since the attributes can carry only one case.
    if (toUpperCase && toLowerCase) return false;

    return true;
  }

  public Object[] getResourceEntryAttributes() {
    TextCase textCase = TextCase.NONE;
    if (toLowerCase) {
      textCase = TextCase.LOWER;
    } else if (toUpperCase){
      textCase = TextCase.UPPER;
    }

    // Example: with expectedSize 12 the array is file, selector, case, 12; at -1 the fourth slot
    // is left out.
    if (expectedSize < 0) {
      return new Object[]{file, selector, textCase};
    } else {
      return new Object[]{file, selector, textCase, new Integer(expectedSize)};
    }
  }

  public String toString() {
    StringBuffer sb = new StringBuffer("UTF string resource.\n");
    sb.append("Input from: [").append(file).append("]");
    return sb.toString();
  }

  public void setSelector(String selector) {
    this.selector = selector;
  }

  public void setLowerCase(boolean toLowerCase) {
    this.toLowerCase = toLowerCase;
  }

  public void setUpperCase(boolean toUpperCase) {
    this.toUpperCase = toUpperCase;
  }

  public void setExpectedSize(int expectedSize) {
    this.expectedSize = expectedSize;
  }

}
