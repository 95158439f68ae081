/*
 * Packs every file matched by the nested filesets into one binary file, in the order the filesets
 * list them. The file starts with a four-byte count of files, then holds each file's four-byte
 * length followed by its raw bytes. The file list comes from BaseFileTask and is cleared in the
 * finally block after each run, so a later execute scans the filesets again instead of reusing the
 * old list.
 */
package ng.tools.ant.taskdefs;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.tools.ant.BuildException;

/**
 * Task processes plain files in the input folder and merges them to one bin
 * file according to the folowing format:
 * 
 * 1 FILE_COUNT
 * 2 RESOURCE_SIZE1 RESOURCE1
 * 3 RESOURCE_SIZE2 RESOURCE2
 * 4 RESOURCE_SIZE3 RESOURCE3
 * 5 ...
 *
 */
public class MultiFilesResourcesTask extends BaseFileTask {
   private File output;

   public void setOutput(File output) {
      this.output = output;
   }

   public void execute() throws BuildException {
      validateAttributes();

      try {
         storeResources(output);
      } catch (BuildException ex) {
         // directly rethrow ants build exception
         throw ex;
      } catch (Throwable ex) {
         throw new BuildException(ex);
      } finally {
         clearInputStorage();
      }
   }

   private void storeResources(File out) throws Exception {
      File[] tmp = getInputFiles();
      DataOutputStream daos = null;
      byte[] buf = null;

      try {
         if (!output.exists()) {
            output.getParentFile().mkdirs();
         }
         daos = new DataOutputStream(new FileOutputStream(out));
         
         // DataOutputStream writes big-endian, so three files start the output with 00 00 00 03.
         daos.writeInt(tmp.length);

         // debug
         System.out.println("Stored resources: " + tmp.length);

         FileInputStream fis = null;

         for (int i = 0; i < tmp.length; i++) {
            // The length is narrowed to int, so it matches the file only below 2 GiB; readFully
            // then fails with EOFException if the file holds fewer bytes than this.
            int length = (int) tmp[i].length();

            // debug
            System.out.println("resource length: " + length);

            daos.writeInt(length);

            buf = new byte[length];
            fis = new FileInputStream(tmp[i]);
            try {
               new DataInputStream(fis).readFully(buf);
                        
               daos.write(buf);
            } finally {
               fis.close();
            }
         }
      } catch (Exception ex) {
         throw new BuildException("Can't store resources", ex);
      } finally {
         if (daos != null) {
            daos.close();
         }
      }
   }

   protected void validateAttributes() throws BuildException {
      if (filesets.size() == 0) {
         throw new BuildException("You should specify input directory or at least one file to process.");
      }

      if (output == null) {
         throw new BuildException("Destination file should be set.");
      }
   }
}
