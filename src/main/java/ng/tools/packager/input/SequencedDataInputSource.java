package ng.tools.packager.input;

import ng.tools.packager.ResourceEntryType;

/**
 * Implementation class to represent the {@link InputSource input source} for all resource entries<br>
 * having type of {@link ResourceEntryType#TYPE_BYTES_SEQUENCE bytes-sequence}, {@link ResourceEntryType#TYPE_SHORTS_SEQUENCE shorts-sequence}.
 */
public class SequencedDataInputSource extends BaseFileInputSource {

  /**
   * Default separator between values in the sequence file; setDelimiter replaces it.
   */
  private String delimiter = ";";
  /**
   * A data type this entry represents, conforms types {@link ResourceEntryType#TYPE_BYTES_SEQUENCE bytes-sequence}
   * and {@link ResourceEntryType#TYPE_SHORTS_SEQUENCE shorts-sequence}.
   */
  private String type;

  /**
   * Order is fixed: the file first, then the delimiter.
   */
  public Object[] getResourceEntryAttributes() {
    return new Object[] {file, delimiter};
  }

  /**
   * Must be the bytes-sequence or shorts-sequence type key, or isValid returns false.
   */
  public void setDataType(String type) {
    this.type = type;
  }

  /**
   * Returns whatever setDataType stored; this is null if it was never called.
   */
  public String getType() {
    return type;
  }

  public boolean isValid() {
    // input file must be valid
    boolean res = super.isValid();
    if (res) {
      // Reached only when a file is set; the type is then compared with the two sequence type
      // keys, and a type never set gives false.
      res = (ResourceEntryType.TYPE_BYTES_SEQUENCE.getType().equals(type) || ResourceEntryType.TYPE_SHORTS_SEQUENCE.getType().equals(type));
    }
    return res;
  }

  public String toString() {
    StringBuffer sb = new StringBuffer("Sequenced resource.\n");
    sb.append("Type: [").append(type).append("] input from: [").append(file).append("]");
    return sb.toString();
  }

  public void setDelimiter(String delimiter) {
    this.delimiter = delimiter;
  }
}
