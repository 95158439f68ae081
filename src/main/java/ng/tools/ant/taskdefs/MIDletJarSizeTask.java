/*
 * Appends the byte length of one file, followed by a configurable separator, to the end of an
 * output file, creating it if needed; earlier content of the output is left unchanged.
 */
package ng.tools.ant.taskdefs;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Task appends the size of the JAR file, followed by the line separator,
 * to the output file.
 */
public class MIDletJarSizeTask extends Task {
   private File file;
   private File output;
   private String lineSeparator = "\n";

   public void execute() throws BuildException {
      validateAttributes();

      try {
         // The true flag opens the output for appending, so with the default separator a
         // 12345-byte JAR adds "12345\n".
         PrintWriter out = new PrintWriter(new FileWriter(output, true));

         // File.length returns 0 for a missing file, so a wrong path writes "0" instead of
         // failing.
         out.print(file.length());
         out.print(lineSeparator);
         out.close();
      } catch (Exception exception) {
         throw new BuildException("Can't set size of JAR file", exception);
      }
   }

   public void setFile(File file) {
      this.file = file;
   }

   public void setOutput(File out) {
      this.output = out;
   }

   public void setLineSeparator(String lineSeparator) {
      this.lineSeparator = lineSeparator;
   }

   protected void validateAttributes() throws BuildException {
      if (file == null) {
         throw new BuildException("You should specify JAR file to process.");
      }
      if (output == null) {
         throw new BuildException("Destination JAD file should be set.");
      }
   }
}
