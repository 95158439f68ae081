/*
 * Packs a list of input sources into one binary stream. Each source is first turned into a
 * resource entry by the factory singleton. The output then gets a one-byte entry count, followed
 * for each entry by a four-byte length, a one-byte numeric type code and the content bytes. All
 * entries are built before any byte is written, so a source the factory rejects stops packing
 * before anything is output. Once writing starts, the output stream is closed whether writing
 * succeeds or fails.
 */
package ng.tools.packager;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import ng.tools.packager.input.InputSource;

/**
 * Resources packer helper class.
 *
 */
public class Packager {

  public static final String LOGGER_NAME = "ResourcesPackager";
  
  /* Numeric types */
  public static final int TYPE_STRING = 0x00;
  /**
   * These codes, together with TYPE_STRING above, form the byte written after each entry's length.
   */
  public static final int TYPE_PALETTE = 0x01;
  public static final int TYPE_BYTES = 0x02;
  public static final int TYPE_SHORTS = 0x03;

  private static Logger log = Logger.getLogger(LOGGER_NAME);

  private Packager() {
  }

  /**
   * The FileOutputStream opened here is closed by the stream overload, and here as well when that
   * overload refuses its arguments before it starts writing.
   */
  public static void packResources(File outFile,
      List<InputSource> resources) throws IOException {
    if (outFile == null) {
      throw new IllegalArgumentException("out == null!");
    }
    FileOutputStream fos = new FileOutputStream(outFile);
    try {
      packResources(fos, resources);
    } finally {
      fos.close();
    }
  }

  public static void packResources(OutputStream out,
      List<InputSource> resources) throws IOException {
    if (out == null) {
      throw new IllegalArgumentException("out == null!");
    }
    if (resources == null) {
      throw new IllegalArgumentException("resources == null!");
    }
    List<IResourceEntry> res = convertResources(resources);
    DataOutputStream daos = null;
    try {
      daos = new DataOutputStream(out);
      int size = res.size();
      // writeByte keeps only the low eight bits, so a count of 256 or more is written modulo 256,
      // e.g. 300 is written as 44.
      daos.writeByte(size);
      log.info("Packed resources: " + size);
      int length = 0;
      int i = 0;
      for (IResourceEntry entry : res) {
        // The length written comes from getSize, while the bytes written come from getContent, so
        // the layout stays consistent only when the two agree.
        length = entry.getSize();
        log.info("Resource part #" + i++ + " length: " + length);
        daos.writeInt(length);
        // A type that matches no branch maps to -1, which is written as the byte 0xFF.
        daos.writeByte(getNumericType(entry.getType()));
        daos.write(entry.getContent());
      }
      daos.flush();
    }
    finally {
      try {
        if (daos != null) {
          // Closing the DataOutputStream also closes out. A failure to close is only logged, so it
          // never replaces an exception thrown while writing.
          daos.close();
        }
      }
      catch (IOException ex) {
        log.severe("Unable to close output stream during resources packing.");
      }
    }
  }

  private static List<IResourceEntry> convertResources(
      List<InputSource> resources) {
    List<IResourceEntry> res = new ArrayList<IResourceEntry>(resources.size());
    ResourceEntryFactory resourceEntryFactory = ResourceEntryFactory
        .getInstance();
    for (InputSource resource : resources) {
      res.add(resourceEntryFactory.getResourceEntry(resource));
    }
    return res;
  }

  public static byte getNumericType(ResourceEntryType type) {
    byte ret = -1;
    // Types are matched by their type strings, not by reference. Both string kinds share code 0,
    // and file data and byte sequences share code 2.
    if (type.getType().equals(ResourceEntryType.TYPE_UTF_STRING.getType())
        || type.getType().equals(
            ResourceEntryType.TYPE_UTF_FIXED_WIDTH_STRING.getType())) {
      ret = TYPE_STRING;
    }
    else if (type.getType()
        .equals(ResourceEntryType.TYPE_PNG_PALETTE.getType())) {
      ret = TYPE_PALETTE;
    }
    else if (type.getType().equals(ResourceEntryType.TYPE_FILE.getType())
        || type.getType().equals(
            ResourceEntryType.TYPE_BYTES_SEQUENCE.getType())) {
      ret = TYPE_BYTES;
    }
    else if (type.getType().equals(
        ResourceEntryType.TYPE_SHORTS_SEQUENCE.getType())) {
      ret = TYPE_SHORTS;
    }
    return ret;
  }

}
