package ng.tools.packager;

/**
 * Type of a packed resource entry. The shared constants are the only instances, so types compare
 * by identity; getType gives the key that input sources and build files name them by.
 */
public final class ResourceEntryType {

  /**
   * These keys are the strings sources are given, e.g. setDataType("shorts-sequence").
   */
  public static final ResourceEntryType TYPE_UTF_STRING = new ResourceEntryType("utf-string");
  public static final ResourceEntryType TYPE_UTF_FIXED_WIDTH_STRING = new ResourceEntryType("utf-fixed-width-string");
  public static final ResourceEntryType TYPE_BYTES_SEQUENCE = new ResourceEntryType("bytes-sequence");
  public static final ResourceEntryType TYPE_SHORTS_SEQUENCE = new ResourceEntryType("shorts-sequence");
  public static final ResourceEntryType TYPE_PNG_PALETTE = new ResourceEntryType("png-palette");
  public static final ResourceEntryType TYPE_FILE = new ResourceEntryType("file");

  private final String type;

  /**
   * Private, so these constants are the only instances and == comparisons hold; a new type needs a
   * new constant here.
   */
  private ResourceEntryType(String type) {
    this.type = type;
  }

  public String getType() {
    return type;
  }
}
