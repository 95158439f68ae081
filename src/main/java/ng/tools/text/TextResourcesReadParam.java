/*
 * Read settings: the inherited format, encoding and case transform, plus a selector, a flag to
 * ignore it and a character substitution map for readers.
 */
package ng.tools.text;

import ng.tools.text.util.CharacterSubstitutionMap;

public class TextResourcesReadParam extends TextResourcesParam {

  /**
   * Whether the selector should be ignored when reading.
   */
  private boolean ignoreSelector;

  private String selector;

  private CharacterSubstitutionMap charMap;



  /**
   * Leaves the encoding null, so readResources skips byte order mark removal.
   */
  public TextResourcesReadParam(String format) {
    this(null, format);
  }

  /**
   * Argument order is encoding first, then format.
   */
  public TextResourcesReadParam(String encoding, String format) {
    super(format);
    setEncoding(encoding);
  }


  public boolean ignoreSelector() {
    return ignoreSelector;
  }

  public String getSelector() {
    return selector;
  }

  public CharacterSubstitutionMap getCharMap() {
    return charMap;
  }

  public void setSelector(String selector) {
    this.selector = selector;
  }

  public void setIgnoreSelector(boolean ignoreSelector) {
    this.ignoreSelector = ignoreSelector;
  }

  public void setCharMap(CharacterSubstitutionMap charMap) {
    this.charMap = charMap;
  }

}
