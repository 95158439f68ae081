/*
 * Collects the files matched by every nested fileset into one list that subclasses read through
 * getInputFiles. The scan runs lazily on the first call while the list is empty. Later calls
 * return the cached files until clearInputStorage empties the list, so a subclass that runs more
 * than once must clear it to get a fresh scan.
 */
package ng.tools.ant.taskdefs;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.FileSet;

public class BaseFileTask extends Task {

   private final List<File> inputFiles = new ArrayList<File>();
   protected final List<FileSet> filesets = new ArrayList<FileSet>();

   public void addFileset(FileSet set) {
      filesets.add(set);
   }

   protected File[] getInputFiles() {
      // An empty list triggers a scan, so when the filesets match nothing, every call scans again.
      if (inputFiles.size() == 0) {
         storeInputFilesFromFileset();
      }

      return inputFiles.toArray(new File[inputFiles.size()]);
   }

   protected void clearInputStorage() {
      inputFiles.clear();
   }

   private void storeInputFilesFromFileset() {
      if (filesets.size() > 0) {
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
            storeInputFiles(fromDir, srcFiles);
         }
      }
   }

   private void storeInputFiles(File fromDir, String[] srcFiles) {
      for (int i = 0; i < srcFiles.length; i++) {
         inputFiles.add(new File(fromDir, srcFiles[i]));
      }
   }
}
