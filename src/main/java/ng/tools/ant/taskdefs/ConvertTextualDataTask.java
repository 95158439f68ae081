/*
 * Converts a text resource file into another text representation. The source is read with the
 * given encoding as format "plain.conditional", with the optional selector set on the read
 * parameters. The resulting lines are written to the destination as format "encoded.numbered".
 * Only file and toFile are validated; encoding and selector may stay null and are passed on as
 * they are.
 */
package ng.tools.ant.taskdefs;

import java.io.File;
import java.util.List;

import ng.tools.text.TextResourcesProcessor;
import ng.tools.text.TextResourcesReadParam;
import ng.tools.text.TextResourcesWriteParam;
import ng.tools.text.util.TextLine;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class ConvertTextualDataTask extends Task {
   private File file;
   private File toFile;
   private String encoding;
   private String selector;

   public void execute() throws BuildException {
      validateAttributes();

      try {
         // reading data
         TextResourcesReadParam readParams = new TextResourcesReadParam(encoding, "plain.conditional");
         readParams.setSelector(selector);
         List<TextLine> resources = TextResourcesProcessor.readResources(file, readParams);

         // writing data
         TextResourcesWriteParam writeParam = new TextResourcesWriteParam("encoded.numbered");

         // Parent directories are created only when the destination does not exist yet; an
         // existing destination already has them.
         if (!toFile.exists()) {
            toFile.getParentFile().mkdirs();
         }

         boolean converted = TextResourcesProcessor.writeResources(resources, writeParam, toFile);
         // A false result means no encoder handled the requested format, which is reported as its
         // own BuildException. Because BuildException is caught and rethrown first, this message
         // is not wrapped in the generic "Unable to convert".
         if (!converted) {
            throw new BuildException("Unable to convert, because appropriate encoder not found.");
         }
      } catch (BuildException bex) {
         // directly rethrow ants build exception
         throw bex;
      } catch (Throwable ex) {
         throw new BuildException("Unable to convert", ex);
      }
   }

   public void setEncoding(String encoding) {
      this.encoding = encoding;
   }

   public void setFile(File file) {
      this.file = file;
   }

   public void setToFile(File toFile) {
      this.toFile = toFile;
   }

   public void setSelector(String selector) {
      this.selector = selector;
   }

   protected void validateAttributes() throws BuildException {
      if (file == null) {
         throw new BuildException("Source file should be specified.");
      }
      if (toFile == null) {
         throw new BuildException("Destination file should be set.");
      }
   }
}
