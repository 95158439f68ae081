/*
 * Turns a comma-separated text file of numbers into a small binary file: a one-byte length
 * followed by the numbers, each stored as one byte. extractDefinitions parses and concatenates the
 * data lines, then writeData writes the result, and every failure ends as a BuildException.
 */
package ng.tools.ant.taskdefs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class FontSizesWriterTask extends Task {
   private File fontDef;
   private File output;

   public void setFontDef(File file) {
      this.fontDef = file;
   }

   public void setOutput(File out) {
      this.output = out;
   }

   public void execute() throws BuildException {
      validateAttributes();

      try {
         if (!output.exists()) {
            output.getParentFile().mkdirs();
         }

         writeData(output, extractDefinitions(fontDef));
      } catch (BuildException ex) {
         // directly rethrow ants build exception
         throw ex;
      } catch (Throwable ex) {
         throw new BuildException(ex);
      }
   }

   private void writeData(File out, byte[] data) throws Exception {
      FileOutputStream fos = null;

      try {
         fos = new FileOutputStream(out);
         
         // OutputStream.write(int) keeps only the low eight bits, so the prefix equals the byte
         // count modulo 256; 300 data bytes give a prefix of 44.
         fos.write(data.length);
         fos.write(data);
      } catch (Exception ex) {
         throw new BuildException("Unable to write font definitions.", ex);
      } finally {
         if (fos != null) {
            fos.close();
         }
      }
   }

   private byte[] extractDefinitions(File in) throws Exception {
      byte[] res = null;
      BufferedReader bis = null;
      List<String> block = new ArrayList<String>();

      try {
         bis = new BufferedReader(new FileReader(in));

         String line = null;
         String[] tokens = null;
         byte[] tmp = null;

         while ((line = bis.readLine()) != null) {
            // Lines beginning with "#" and empty lines are skipped; a line holding only spaces is
            // not empty, so its single blank token fails to parse.
            if (!line.startsWith("#") && line.length() > 0) {
               tokens = line.split("\\s*,\\s*");
               tmp = new byte[tokens.length];
               
               for (int i = 0; i < tokens.length; i++) {
                  // The cast keeps the low eight bits, so 200 is stored as -56 and 256 as 0; any
                  // non-integer token aborts the whole parse.
                  tmp[i] = (byte) Integer.parseInt(tokens[i].trim());
                  System.out.println(tmp[i]);
               }

               if (res == null) {
                  res = tmp;
               } else {
                  // Each data line is appended after the previous ones, so "1, 2" followed by "3"
                  // yields {1, 2, 3}.
                  byte[] sum = new byte[res.length + tmp.length];
                  System.arraycopy(res, 0, sum, 0, res.length);
                  System.arraycopy(tmp, 0, sum, res.length, tmp.length);
                  res = sum;
               }
            }
         }
      } catch (Exception ex) {
         throw new BuildException("Unable to parse font definitions.", ex);
      } finally {
         if (bis != null) {
            bis.close();
         }
      }

      // Returns an empty array if no data line is found.
      return res != null ? res : new byte[0];
   }

   protected void validateAttributes() throws BuildException {
      if (fontDef == null) {
         throw new BuildException("You should specify file of font's definitions to process.");
      }
      if (output == null) {
         throw new BuildException("Destination file should be set.");
      }
   }
}
