/*
 * Write settings: a format plus an optional case transform, which otherwise stays NONE as set by
 * the parent constructor.
 */
package ng.tools.text;

import ng.tools.packager.input.UTFStringInputSource;

public class TextResourcesWriteParam extends TextResourcesParam {

  public TextResourcesWriteParam(String format) {
    super(format);
  }

  public TextResourcesWriteParam(String format, UTFStringInputSource.TextCase textCase) {
    super(format);
    setTextCaseTransform(textCase);
  }

}
