/*
 * Describes a plain file resource whose entry attributes hold only the file set through the
 * inherited setter.
 */
package ng.tools.packager.input;

import ng.tools.packager.ResourceEntryType;

public class FileInputSource extends BaseFileInputSource {

  public FileInputSource() {}

  public String getType() {
    return ResourceEntryType.TYPE_FILE.getType();
  }

  public Object[] getResourceEntryAttributes() {
    // One slot only, the file, which stays null until setFile is called; isValid then reports
    // false.
    return new Object[]{file};
  }

  public String toString() {
    StringBuffer sb = new StringBuffer("File resource.\n");
    sb.append("Input from: [").append(file).append("]");
    return sb.toString();
  }

}
