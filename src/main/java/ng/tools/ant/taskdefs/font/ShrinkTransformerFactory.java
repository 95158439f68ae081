/*
 * Builds a transform that cuts a bitmap font down to the characters used by text in resource
 * bundle files. Paths and a skip list are configured first, then getBitmapFontTransform reads
 * every listed file, keeps the string entries and removes skipped characters. From those lines it
 * extracts the character set and wraps it in a ShrinkToSetBitmapFontTransform.
 */
package ng.tools.ant.taskdefs.font;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import ng.tools.font.BitmapFontTransform;
import ng.tools.font.BitmapFontTransformerFactory;
import ng.tools.font.impl.ShrinkToSetBitmapFontTransform;
import ng.tools.packager.Packager;
import ng.tools.text.util.CharactersExtractor;
import ng.tools.text.util.TextLine;

import org.apache.tools.ant.types.DataType;
import org.apache.tools.ant.types.Path;

public class ShrinkTransformerFactory extends DataType implements BitmapFontTransformerFactory {

  private ArrayList<Path> paths = new ArrayList<Path>();
  private Set<Character> skipSet = new HashSet<Character>();
  
  public void addPath(Path path) {
    paths.add(path);
  }
  
  /**
   * Sets set of characters to be excluded from shrinking operation
   * (characters which bitmap tiles will be removed).
   * 
   * @param chars coma separated list of characters
   */
  public void setSkip(String chars) {
    // Only the first character of each trimmed token is kept, so " x , yz" gives {x, y}. Blank
    // tokens are ignored, and a comma can never be added because it is the separator.
    String[] charStrs = chars.split(",");
    String trimmed;
    for (String str : charStrs) {
      trimmed = str.trim();
      if (trimmed.length() > 0)
        skipSet.add(trimmed.charAt(0));
    }
  }
  
  /**
   * Read and format errors surface as IllegalStateException, so the caller does not handle a
   * checked exception.
   */
  public BitmapFontTransform getBitmapFontTransform() {
    List<TextLine> res = new ArrayList<TextLine>();
    try {
      String[] resources;
      for (Path path : paths) {
        resources = path.list();
        for (String file : resources)
          res.addAll(readTextFromBundle(file));  
      }
    } catch (IOException ex) {
      throw new IllegalStateException("Unable to create font shrinker!", ex);
    }
    
    // Having no text at all is an error, not an empty character set.
    if (res.size() == 0)
      throw new IllegalStateException(
          "Make sure that you have provided at least one bundle with text data to process. No appropriate text bundles was found!");
    return new ShrinkToSetBitmapFontTransform(CharactersExtractor.extractCharacterSet(res));
  }
  
  private List<TextLine> readTextFromBundle(String inputFile) throws IOException {
    List<TextLine> res = new ArrayList<TextLine>();
    DataInputStream dis = null;
    try {
      dis = new DataInputStream(new FileInputStream(inputFile));
      // The entry count is one signed byte, so the header allows at most 127 entries.
      int count = dis.readByte();
      int size;
      int type;
      for (int i = 0; i < count; i++) {
        size = dis.readInt();
        type = dis.readByte();
        
        // Skipped entries are passed over by byte length, so the stream stays aligned on the next
        // entry header. An unknown type stops the read, because its length cannot be known.
        switch (type) {
          case Packager.TYPE_STRING:
            // For string entries, size counts UTF strings, not bytes.
            for (int j = 0; j < size; j++)
              res.add(readTextLine(dis));
            break;
          case Packager.TYPE_PALETTE:
          case Packager.TYPE_BYTES:
            dis.skipBytes(size);
            break;
          case Packager.TYPE_SHORTS:
            // For short entries, size counts two-byte values.
            dis.skipBytes(size * 2);
            break;
          default:
            throw new IOException(
                "Unsuported entry type found in resources bundle while trying to all read text entries "
                + "during font transformation routine! Processing interrupted!\n" + "Entry type: [ " + type
                + " ] entry size: [ " + size + " ].");
        }
      }
    } finally {
      try {
        dis.close();
      } catch (Exception ex) {
      }
    }
    return res;
  }
  
  private TextLine readTextLine(DataInputStream dis) throws IOException {
    StringBuilder line = new StringBuilder(dis.readUTF());
    Iterator<Character> charIt;
    Character skipChar;
    
    if (skipSet.size() > 0) {
      charIt = skipSet.iterator();
      while (charIt.hasNext()) {
        skipChar = charIt.next();
        // The step back after a delete rechecks the character that moved into index i, so runs are
        // removed in full. For example, "a,,b" with skip {','} becomes "ab".
        for (int i = 0; i < line.length(); i++) {
          if (line.charAt(i) == skipChar) {
            line.deleteCharAt(i);
            i--;
          } 
        }
      }
    }
    
    return new TextLine(line.toString());
  }
}
