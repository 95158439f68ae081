/*
 * Static registry of text resource readers and writers, with helpers that pick one by its
 * parameters and run it on a file or stream. A class initializer registers one reader and two
 * writers, and registerReader and registerWriter add more to the same shared sets. Reading opens
 * the file, drops a UTF-8 byte order mark when the encoding is UTF-8, parses, then applies the
 * case transform from the read parameters. Writing looks up a writer and returns false when none
 * accepts the parameters.
 */
package ng.tools.text;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import ng.tools.packager.input.UTFStringInputSource;
import ng.tools.text.impl.ConditionalTextResourcesReader;
import ng.tools.text.impl.SimpleTextResourcesWriter;
import ng.tools.text.impl.TruncatedTextResourcesWriter;
import ng.tools.text.util.TextLine;

public class TextResourcesProcessor {

  public static final String LOGGER_NAME = "TextResourcesConverter";
  private static final Logger log = Logger.getLogger(LOGGER_NAME);

  /**
   * HashSets keep one entry per equal reader or writer and have no fixed iteration order, so when
   * several accept the same parameters, which one is chosen is not fixed.
   */
  private static Set<ITextResourcesReader> readersSet;
  private static Set<ITextResourcesWriter> writersSet;


  /**
   * Utility class - not to be instantiated.
   */
  private TextResourcesProcessor() {}

  static {
    readersSet = new HashSet<ITextResourcesReader>();
    writersSet = new HashSet<ITextResourcesWriter>();

    registerReader(new ConditionalTextResourcesReader());

    registerWriter(new SimpleTextResourcesWriter());

    registerWriter(new TruncatedTextResourcesWriter());

  }

  /**
   * Returns the first reader in the set's iteration that accepts the parameters, or null when none
   * does.
   */
  public static ITextResourcesReader getTextResourcesReader(TextResourcesReadParam readParam) {

    for (ITextResourcesReader reader : readersSet) {
      if (reader.canDecode(readParam)) {
        return reader;
      }
    }

    return null;
  }

  public static ITextResourcesWriter getTextResourcesWriter(TextResourcesWriteParam writeParam) {
    for (ITextResourcesWriter writer : writersSet) {
      if (writer.canEncode(writeParam)) {
        return writer;
      }
    }

    return null;
  }


  public static List<TextLine> readResources(File file, TextResourcesReadParam readParams) throws TextResourcesProcessingException {
    ITextResourcesReader reader = getTextResourcesReader(readParams);
    // Null, not an exception, signals that no reader handles these parameters, so callers must
    // check for it.
    if (reader == null) return null;

    PushbackInputStream in = null;
    try {
      log.info("*** Start processing of: " + file);
      in = new PushbackInputStream(new FileInputStream(file), 3);


      // MS Notepad creates strange UTF-8 with a "Byte Order Mark (BOM)" at the beginning
      // we need to remove any leading sequence if we have UTF-8 encoding in place
      String encoding = readParams.getEncoding();
      // The mark is handled only when the encoding is named UTF-8 in any letter case; a null
      // encoding skips this step.
      if (encoding != null && encoding.equalsIgnoreCase("UTF-8")) {

        byte[] data = new byte[3];
        // A single read may return fewer than three bytes, or -1 at end of file, so only a full
        // three byte read can match the mark.
        int read = in.read(data);

        // EF BB BF is the UTF-8 byte order mark, and leaving those bytes unread drops them. A
        // different or shorter prefix is pushed back, which fits because the pushback buffer holds
        // three bytes; on -1 or 0 nothing is pushed back.
        if (read == 3 && data[0] == (byte) 0xef && data[1] == (byte) 0xbb && data[2] == (byte) 0xbf ) {
          // identical signature - those 3 bytes are ignored
          log.fine("*** Found MS Notepad signature - removing! ***");
        } else if (read > 0) {
          // push data back
          in.unread(data, 0, read);
        }
      }

      // parse must return a list, since the case step below calls size on it whenever a transform
      // is set.
      List<TextLine> resources = reader.parse(in, readParams);

      UTFStringInputSource.TextCase textCaseTransform = readParams.getTextCaseTransform();
      if (textCaseTransform != UTFStringInputSource.TextCase.NONE) {
        // re-create resources with transformed case
        List<TextLine> casedResources = new ArrayList<TextLine>(resources.size());
        for (TextLine line : resources) {
          switch(textCaseTransform) {
            case LOWER: casedResources.add(new TextLine(line.getValue().toLowerCase(), line.getLineNumber())); break;
            case UPPER: casedResources.add(new TextLine(line.getValue().toUpperCase(), line.getLineNumber())); break;
            // Reached only for NONE, which the outer check already excludes; the value is copied
            // unchanged.
            default: casedResources.add(new TextLine(line.getValue(), line.getLineNumber())); break;
          }
        }

        // replace
        resources = casedResources;
      }


      return  resources;
    } catch (IOException ex) {
      throw new TextResourcesProcessingException("I/O error when trying to create input stream on file: " + file, ex);
    } finally {
      // closing unused resource
      try {
        if (in != null) {
          in.close();
        }
      } catch (IOException ex) {
        log.log(Level.INFO, "Unable to close input stream after resources decoding.", ex);
      }
    }

  }



  /**
   * The file is opened before any writer is looked up, so an existing file is emptied even when no
   * writer fits and false is returned. The stream is closed in every case.
   */
  public static boolean writeResources(List<TextLine> res, TextResourcesWriteParam writeParam, File file) throws TextResourcesProcessingException {
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(file);
      return writeResources(res, writeParam, fos);
    } catch (IOException ex) {
      // Only opening the file can throw IOException here, and it is wrapped in the unchecked
      // processing exception.
      throw new TextResourcesProcessingException("Error when trying to open output stream on file: " + file, ex);
    } finally {
     // close the unused stream
     try {
       if (fos != null) {
         fos.close();
       }
     } catch (IOException ex) {
       log.log(Level.INFO, "Unable to close file output stream after resources encoding.", ex);
     }
    }
  }


  /**
   * Nothing in this overload closes os, so the caller keeps ownership of the stream.
   */
  public static boolean writeResources(List<TextLine> res, TextResourcesWriteParam writeParam, OutputStream os) throws TextResourcesProcessingException {

    ITextResourcesWriter encoder = getTextResourcesWriter(writeParam);
    // False means no registered writer accepts these parameters, and nothing has been written.
    if (encoder == null) return false;

    encoder.encode(res, writeParam, os);
    return true;
  }




  /**
   * Returns false when an equal reader is already in the shared set; the same holds for
   * registerWriter.
   */
  public static boolean registerReader(ITextResourcesReader reader) {
    return readersSet.add(reader);
  }

  public static boolean registerWriter(ITextResourcesWriter writer) {
    return writersSet.add(writer);
  }

}
