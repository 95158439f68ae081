/*
 * Extends the UTF string source into a fixed width string resource, whose attributes also carry a
 * width, an interval, a font map and font definitions. Building the attributes reads both font
 * files at once through the resource entry factory: the map as a UTF string entry, the definitions
 * as a bytes sequence entry. So getResourceEntryAttributes can throw EntryCreationException.
 * isValid requires a file, a positive width and both font files, along with the parent's rules on
 * case flags.
 */
package ng.tools.packager.input;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;

import ng.tools.packager.EntryCreationException;
import ng.tools.packager.IResourceEntry;
import ng.tools.packager.ResourceEntryFactory;
import ng.tools.packager.ResourceEntryType;

/**
 * Implementation class to represent the {@link InputSource input source} of the resource entry of
 * {@link ResourceEntryType#TYPE_UTF_FIXED_WIDTH_STRING fixed width UTF string} entry
 */
public class UTFFixedWidthStringInputSource extends UTFStringInputSource {

  private int interval;
  private int width;
  private File fontMap;
  private File fontDefinitions;
  private String definitionsDelimiter = ",";


  public String getType() {
    return ResourceEntryType.TYPE_UTF_FIXED_WIDTH_STRING.getType();
  }

  public Object[] getResourceEntryAttributes() {
    // Seven slots in fixed order: file, selector, width, interval, font map text, font definition
    // bytes and text case. Unlike the parent, no expected size slot is ever added here.
    Object[] attr = new Object[7];
    attr[0] = file;
    attr[1] = selector;
    attr[2] = new Integer(width);
    attr[3] = new Integer(interval);
    attr[4] = loadFontMap();
    attr[5] = loadFontDefinitions();
    // Lower case wins when both flags are set, though the parent's isValid rejects that
    // combination.
    if (toLowerCase) {
      attr[6] = TextCase.LOWER;
    } else if (toUpperCase){
      attr[6] = TextCase.UPPER;
    } else {
      attr[6] = TextCase.NONE;
    }

    return attr;
  }

  /**
   * Builds a UTF string entry from the font map file with the same selector and no case change. It
   * then reads the entry content back with readUTF, so the content must start with a two byte
   * length followed by that many bytes of modified UTF-8.
   */
  private String loadFontMap() {
    try {
      // trying to load as UTF string entry
      IResourceEntry entry = ResourceEntryFactory.getInstance().getResourceEntry(ResourceEntryType.TYPE_UTF_STRING, new Object[]{fontMap, selector, TextCase.NONE});

      DataInputStream dis = new DataInputStream(new ByteArrayInputStream(entry.getContent()));
      return dis.readUTF();
    } catch (IOException ex) {
      // Stream errors while decoding become EntryCreationException, so callers see one exception
      // type for both font loads.
      throw new EntryCreationException("Unable to read font map!", ex);
    } catch (EntryCreationException ex) {
      throw ex; // rethrow same exception
    }
  }

  /**
   * Passes the definitions file and definitionsDelimiter, a comma unless changed, as bytes
   * sequence attributes, then returns the entry's raw content bytes.
   */
  private byte[] loadFontDefinitions() {
    try {
      // trying to load as bytes sequence entry
      ResourceEntryFactory factory = ResourceEntryFactory.getInstance();
      IResourceEntry entry = factory.getResourceEntry(ResourceEntryType.TYPE_BYTES_SEQUENCE, new Object[]{fontDefinitions, definitionsDelimiter});
      return entry.getContent();
    } catch (EntryCreationException ex) {
      throw ex; // rethrow same exception
    }
  }

  public boolean isValid() {
    boolean res = super.isValid();
    // Width must be positive, so the default of zero fails; interval is not checked and may be
    // zero or negative.
    res &= (width > 0);
    res &= fontMap != null;
    res &= fontDefinitions != null;

    return res;
  }

  public String toString() {
    StringBuffer sb = new StringBuffer("UTF fixed width string resource.\n");
    sb.append("Input from: [").append(file).append("] width [").append(width).append("] font map source [").append(fontMap).append("] font definitions source [").append(fontDefinitions).append("]");
    return sb.toString();
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public void setFontDefinitions(File fontDefinitions) {
    this.fontDefinitions = fontDefinitions;
  }

  public void setFontMap(File fontMap) {
    this.fontMap = fontMap;
  }

  public void setDefinitionsDelimiter(String definitionsDelimiter) {
    this.definitionsDelimiter = definitionsDelimiter;
  }

  public void setInterval(int interval) {
    this.interval = interval;
  }
}
