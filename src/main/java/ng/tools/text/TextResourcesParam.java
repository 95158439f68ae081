package ng.tools.text;

import ng.tools.packager.input.UTFStringInputSource;

/**
 * Common parameters of text resources reading and writing.
 */
public class TextResourcesParam {

  /**
   * Format keys that readers and writers match against in canDecode or canEncode.
   */
  public static final String FORMAT_PLAIN_RAW = "plain.raw";
  public static final String FORMAT_PLAIN_RAW_NORMALIZED = "plain.raw.normalized";
  public static final String FORMAT_PLAIN_CONDITIONAL = "plain.conditional";
  public static final String FORMAT_ENCODED_NUMBERED = "encoded.numbered";
  public static final String FORMAT_ENCODED_TRUNCATED = "encoded.truncated";


  /**
   * Format of the text resources.
   */
  private String format;


  /**
   * Encoding of the text resources files.
   */
  private String encoding;

  /**
   * Case transformation applied to the <b>value</b> of each text line.
   */
  private UTFStringInputSource.TextCase textCaseTransform;



  /**
   * Case transform starts as NONE; encoding stays null until it is set.
   */
  public TextResourcesParam(String format) {
    this.format = format;
    textCaseTransform = UTFStringInputSource.TextCase.NONE;
  }


  public String getFormat() {
    return format;
  }

  public String getEncoding() {
    return encoding;
  }

  public void setEncoding(String encoding) {
    this.encoding = encoding;
  }

  public UTFStringInputSource.TextCase getTextCaseTransform() {
    return textCaseTransform;
  }

  /**
   * readResources applies this transform to every line value after parsing.
   */
  public void setTextCaseTransform(UTFStringInputSource.TextCase textCase) {
    this.textCaseTransform = textCase;
  }

}
