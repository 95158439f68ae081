/*
 * Contract for a text resource parser; the processor calls canDecode with the read parameters
 * before it calls parse.
 */
package ng.tools.text;

import java.io.InputStream;
import java.util.List;

import ng.tools.text.util.TextLine;

public interface ITextResourcesReader {

  List<TextLine> parse(InputStream in, TextResourcesReadParam readParam) throws TextResourcesProcessingException;

  boolean canDecode(TextResourcesReadParam readParam);

}
