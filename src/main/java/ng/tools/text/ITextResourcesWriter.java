/*
 * Contract for a text resource encoder; the processor uses the first writer whose canEncode
 * accepts the parameters, then calls encode.
 */
package ng.tools.text;

import java.io.OutputStream;
import java.util.List;

import ng.tools.text.util.TextLine;

public interface ITextResourcesWriter {

  void encode(List<TextLine> textLines, TextResourcesWriteParam writeParam, OutputStream os) throws TextResourcesProcessingException;

  boolean canEncode(TextResourcesWriteParam writeParam);
}
