/*
 * Parses a text file of semicolon-separated integers grouped into blocks, and writes each block to
 * a binary file as a four-byte big-endian count followed by the values. extractDefinitions reads
 * the lines and closes a block at each "#" line. parseDefinitions joins a block's lines into one
 * int array, and writeData encodes every array with the element width chosen by type. The type
 * defaults to byte and is compared with equals against the three public constants.
 */
package ng.tools.ant.taskdefs;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Task, which process plain data and store it to special bin file in the
 * following format:
 *
 * LENGTH-OF-ARRAY [VALUE+] NEXT-LENGTH-OF-ARRAY [VALUE+]
 *
 * [VALUE+] - values of the block, written as byte, short or int depending
 * on the type
 */
public class MultiBytesBlocksParserTask extends Task {
   public static String TYPE_BYTE = "byte";
   public static String TYPE_SHORT = "short";
   public static String TYPE_INT = "int";

   private File input;
   private File output;
   private String type = TYPE_BYTE;

   public void setInput(File file) {
      this.input = file;
   }

   public void setOutput(File out) {
      this.output = out;
   }

   public void setType(String type) {
      this.type = type;
   }

   public void execute() throws BuildException {
      validateAttributes();

      try {
         if (!output.exists()) {
            output.getParentFile().mkdirs();
         }

         writeData(output, extractDefinitions(input));
      } catch (BuildException ex) {
         // directly rethrow ants build exception
         throw ex;
      } catch (Throwable ex) {
         throw new BuildException(ex);
      }
   }

   private void writeData(File output, int[][] data) throws Exception {
      DataOutputStream daos = null;

      try {
         daos = new DataOutputStream(new FileOutputStream(output));
         int size = 0;

         for (int i = 0; i < data.length; i++) {
            size = data[i].length;
            daos.writeInt(size);

            for (int j = 0; j < size; j++) {
               // A type that matches none of the constants writes each block's count but none of
               // its values.
               if (type.equals(TYPE_BYTE)) {
                  // writeByte and writeShort keep only the low 8 or 16 bits; with type short,
                  // block {1, 2} becomes the bytes 00 00 00 02 00 01 00 02.
                  daos.writeByte(data[i][j]);
               } else if (type.equals(TYPE_INT)) {
                  daos.writeInt(data[i][j]);
               } else if (type.equals(TYPE_SHORT)) {
                  daos.writeShort(data[i][j]);
               }
            }
         }
      } catch (BuildException ex) {
         throw new BuildException("Can't store data", ex);
      } finally {
         if (daos != null) {
            daos.close();
         }
      }
   }

   private int[][] extractDefinitions(File in) throws Exception {
      // Blocks are int arrays, which compare by identity, so this set keeps every block in file
      // order, including blocks with equal contents.
      LinkedHashSet set = new LinkedHashSet();
      BufferedReader bis = null;
      ArrayList block = new ArrayList();

      try {
         bis = new BufferedReader(new FileReader(in));

         String line = null;

         while ((line = bis.readLine()) != null) {
            // A block reaches the set only when a later "#" line closes it, so lines after the
            // last "#" line are not written.
            if (line.startsWith("#") && block.size() > 0) {
               set.add(parseDefinitions(block));
               block.clear();

               // debug
               System.out.println(line);

               continue;
            }

            // Lines starting with "//" or "#" and empty lines are not data; a "#" line with no
            // pending block is only printed.
            if (!(line.startsWith("//") || line.startsWith("#"))
                    && line.length() > 0) {
               block.add(line);
               continue;
            }

            // debug
            System.out.println(line);
         }
      } catch (Exception ex) {
         throw new BuildException("Can't extract definitions", ex);
      } finally {
         if (bis != null) {
            bis.close();
         }
      }

      int[][] res = new int[set.size()][];
      Iterator it = set.iterator();
      int i = 0;

      while (it.hasNext()) {
         res[i] = (int[]) it.next();

         // debug
         System.out.println("Parsed block. Size: " + res[i].length);
         i++;
      }

      return res;
   }

   private int[] parseDefinitions(ArrayList block) throws Exception {
      int size = block.size();
      String[] tokens = null;
      int[] res = null;
      int[] tmpBlock = null;
      int index = 0;

      for (int i = 0; i < size; i++) {
         // Tokens may have spaces around the ";", so "1 ; 2;3" gives 1, 2, 3. split drops trailing
         // empty tokens, but an empty leading token aborts with NumberFormatException.
         tokens = ((String) block.get(i)).split("\\s*;\\s*");
         tmpBlock = new int[tokens.length];
         index = 0;

         for (int j = 0; j < tokens.length; j++) {
            tmpBlock[index] = Integer.parseInt(tokens[j].trim());
            index++;
         }

         if (res == null) {
            res = tmpBlock;
         } else {
            // Rebuilds res one line at a time, so lines "1;2" and "3" give {1, 2, 3}.
            int[] tmp = new int[res.length];
            System.arraycopy(res, 0, tmp, 0, res.length);

            res = new int[res.length + tmpBlock.length];
            System.arraycopy(tmp, 0, res, 0, tmp.length);
            System.arraycopy(tmpBlock, 0, res, tmp.length, tmpBlock.length);
         }
      }

      return res;
   }

   protected void validateAttributes() throws BuildException {
      if (input == null) {
         throw new BuildException("You should specify input file to process.");
      }
      if (output == null) {
         throw new BuildException("Destination file should be set.");
      }
   }
}
