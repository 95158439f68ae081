/*
 * Copies each file matched by the nested filesets into the output directory under the same
 * relative path, rewriting its line endings. All matched files are first read completely into
 * memory as lists of lines, and only then written out one by one. Each line is followed by the
 * configured newLine string or, when none is set, by the platform line separator. Reading and
 * writing use the platform default charset through FileReader and FileWriter.
 */
package ng.tools.ant.taskdefs;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import ng.tools.util.StringList;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.FileSet;

public class NewLineCorrectionTask extends Task {

   private File output;
   private String newLine;
   protected final Collection filesets = new ArrayList();
   /**
    * Holds the files read in the current run, in fileset order and then scan order; rebuilt on
    * each execute.
    */
   private StringList[] inputFiles;

   public void addFileset(FileSet set) {
      filesets.add(set);
   }

   public void setOutput(File output) {
      this.output = output;
   }

   public void setNewLine(String newLine) {
      this.newLine = newLine;
   }

   public void execute() throws BuildException {
      validateAttributes();

      try {
         readInputFilesFromFileset();

         for (int i = 0; i < inputFiles.length; i++) {
            writeProcessedFile(inputFiles[i]);
         }
      } catch (BuildException ex) {
         // directly rethrow ants build exception
         throw ex;
      } catch (Throwable ex) {
         throw new BuildException(ex);
      }
   }

   private void writeProcessedFile(StringList content) throws BuildException {
      BufferedWriter bw = null;
      // BufferedWriter.newLine writes the line.separator system property, so an unset newLine
      // gives "\r\n" on Windows and "\n" elsewhere.
      boolean defaultNewLine = (newLine == null);

      try {
         // The target path is the output directory joined with the list's source, which readFile
         // sets to the fileset-relative name, so sub/a.txt lands in output/sub/a.txt.
         File out = new File(output, content.getSource());
         if (!out.getParentFile().exists()) {
            out.getParentFile().mkdirs();
         }

         bw = new BufferedWriter(new FileWriter(out));

         // Every line, including the last one, gets a terminator, so a file whose last line had
         // none gains one.
         for (int i = 0; i < content.size(); i++) {
            bw.write(content.get(i));
            if (defaultNewLine) {
               bw.newLine();
            } else {
               bw.write(newLine);
            }
         }
         // closed here so a failed final flush fails the build before success is reported
         bw.close();

         // debug
         System.out.println("File: [" + content.getSource() + "] successfully processed. Number of lines processed: " + content.size());
      } catch (Throwable ex) {
         throw new BuildException("Unable to write processed data to: [" + content.getSource() + "], reason: " + ex.toString());
      } finally {
         try {
            if (bw != null) {
               bw.close();
            }
         } catch (IOException ignore) {
         }
      }
   }

   private void readInputFilesFromFileset() {
      if (filesets.size() > 0) {
         // Resetting to null makes a second execute start from an empty array instead of appending
         // to the files of the previous run.
         inputFiles = null;
         DirectoryScanner ds = null;
         File fromDir = null;
         String[] srcFiles = null;
         Iterator it = filesets.iterator();
         FileSet fs = null;

         while (it.hasNext()) {
            fs = (FileSet) it.next();
            ds = fs.getDirectoryScanner(getProject());
            fromDir = fs.getDir(getProject());
            srcFiles = ds.getIncludedFiles();
            readInputFiles(fromDir, srcFiles);
         }
      }
   }

   private void readInputFiles(File fromDir, String[] srcFiles) {
      // files of every fileset are appended to the already read ones
      int offset = (inputFiles == null) ? 0 : inputFiles.length;
      // With 3 files already read and 2 in this fileset, the array grows to 5 and the new files
      // fill indexes 3 and 4.
      StringList[] all = new StringList[offset + srcFiles.length];
      if (inputFiles != null) {
         System.arraycopy(inputFiles, 0, all, 0, offset);
      }
      inputFiles = all;

      for (int i = 0; i < srcFiles.length; i++) {
         inputFiles[offset + i] = readFile(new File(fromDir, srcFiles[i]), srcFiles[i]);
      }
   }

   private StringList readFile(File file, String source) throws BuildException {
      StringList list = null;
      BufferedReader br = null;

      try {
         ArrayList content = new ArrayList();
         br = new BufferedReader(new FileReader(file));
         String line = null;

         // readLine strips "\n", "\r" and "\r\n" alike, so any mix of endings in the input is
         // normalised.
         while ((line = br.readLine()) != null) {
            content.add(line);
         }

         list = new StringList(content, source);
      } catch (Throwable ex) {
         throw new BuildException("Unable to read input data from: [" + source + "], reason: " + ex.toString());
      } finally {
         try {
            if (br != null) {
               br.close();
            }
         } catch (IOException ignore) {
         }
      }

      return list;
   }

   protected void validateAttributes() throws BuildException {
      if (filesets.size() == 0) {
         throw new BuildException("You should specify at least one file to process.");
      }

      if (output == null) {
         throw new BuildException("Output directory should be set.");
      }
   }
}
