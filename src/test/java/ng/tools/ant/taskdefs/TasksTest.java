/*
 * Runs targets of src/test/resources/tasks.xml in Ant and compares the files they write with
 * expected content. Each run builds a fresh Project whose "in" and "out" user properties point at
 * example/ and the per-test temporary folder, with any extra name/value pairs added, so the tests
 * share no Ant state. Expected binary files are built with the bytes helper, which gives the same
 * big-endian ints and shorts and the same length-prefixed modified UTF-8 that the tasks write.
 */
package ng.tools.ant.taskdefs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each task run in Ant from src/test/resources/tasks.xml on the inputs of example/.
 */
public class TasksTest {

   /**
    * Resolved against the working directory, so the tests must run from the project root.
    */
   private static final File IN = new File("example").getAbsoluteFile();

   @Rule
   public TemporaryFolder out = new TemporaryFolder();

   /**
    * Lets a lambda list the expected content as a series of DataOutput calls.
    */
   interface Writes {
      void to(DataOutputStream d) throws IOException;
   }

   /**
    * For example, bytes(d -> d.writeInt(2)) gives {0, 0, 0, 2}.
    */
   private static byte[] bytes(Writes w) throws IOException {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      w.to(new DataOutputStream(baos));
      return baos.toByteArray();
   }

   /**
    * Values set as user properties take precedence over any property the build file defines, so
    * the test decides them.
    */
   private void run(String target, String... props) {
      Project project = new Project();
      project.setUserProperty("in", IN.getPath());
      project.setUserProperty("out", out.getRoot().getPath());
      // props alternates names and values; an odd count would throw ArrayIndexOutOfBoundsException
      // when reading the last value.
      for (int i = 0; i < props.length; i += 2) {
         project.setUserProperty(props[i], props[i + 1]);
      }
      // init defines Ant's default tasks; it must run before configureProject parses the build
      // file that uses them.
      project.init();
      ProjectHelper.configureProject(project, new File("src/test/resources/tasks.xml"));
      project.executeTarget(target);
   }

   private byte[] read(String name) throws IOException {
      return Files.readAllBytes(new File(out.getRoot(), name).toPath());
   }

   private String text(String name) throws IOException {
      return new String(read(name), StandardCharsets.UTF_8);
   }

   @Test
   public void resourcesManagerPacksSelectedTextsSequencePaletteAndFile() throws IOException {
      run("pack");
      // The first byte is the entry count, 5; each entry then gives an int count, one byte, and
      // its items, which are UTF strings or raw bytes.
      assertArrayEquals(bytes(d -> {
         d.writeByte(5);
         d.writeInt(2); d.writeByte(0); d.writeUTF("hello"); d.writeUTF("full game");
         // wrapped at 20 units of font.defs plus 1 between characters
         d.writeInt(5); d.writeByte(0);
         for (String s : new String[] {"hell", "o", "full", "gam", "e"}) {
            d.writeUTF(s);
         }
         d.writeInt(3); d.writeByte(2); d.write(new byte[] {1, 2, 3});
         d.writeInt(3); d.writeByte(1); d.write(new byte[] {0x10, 0x20, 0x30});
         d.writeInt(8); d.writeByte(2); d.write("1; 2; 3\n".getBytes(StandardCharsets.US_ASCII));
      }), read("bundle.bin"));
   }

   @Test
   public void resourcesManagerDropsAnEntryByItsConditionAndRefusesCollidingOnes() throws IOException {
      run("pack", "with.file", "no");
      // Setting with.file to "no" drops one entry, so the count falls to 4. Setting without.file
      // to "false" keeps it. Setting both to "true" contradicts the condition check and fails the
      // build.
      assertEquals(4, read("bundle.bin")[0]);
      run("pack", "without.file", "false");
      assertEquals(5, read("bundle.bin")[0]);
      BuildException ex = assertThrows(BuildException.class, () -> run("pack", "with.file", "true", "without.file", "true"));
      assertTrue(ex.getMessage(), ex.getMessage().contains("Collision of values set in IF and UNLESS"));
   }

   @Test
   public void bitmapFontProcessorShrinksTheFontToTheBundleAndSplitsItIntoLines() throws IOException {
      run("font");
      // \R matches any line terminator, so the checks don't depend on the platform's line ends;
      // the last line of each file holds the shrunk font.
      String[] map = text("font.map").split("\\R");
      String[] defs = text("font.defs").split("\\R");
      // 'l' is skipped, so only the other characters of "hello" and "full game" stay
      String kept = "aefghm ou";
      assertEquals(kept, map[map.length - 1]);
      assertEquals("4,4,4,4,4,6,3,4,4", defs[defs.length - 1]);

      String source = "abcdefghilm nostu!";
      // Widths of the source characters by position, the same values that sizes.bin holds.
      int[] widths = {4, 4, 4, 4, 4, 4, 4, 4, 2, 2, 6, 3, 4, 4, 4, 4, 4, 2};
      BufferedImage src = ImageIO.read(new File(IN, "font.png"));
      BufferedImage img = ImageIO.read(new File(out.getRoot(), "font.png"));
      // Nine kept characters at four per row make 3 rows of 8 pixels. The widest row is "hm o":
      // 4+6+3+4 = 17 pixels.
      assertEquals(17, img.getWidth());
      assertEquals(3 * 8, img.getHeight());
      int x = 0;
      // Each kept character's x in the source is the sum of the widths before it, for example 'h'
      // at index 7 gives 28. Its top-left and bottom-right pixels must match its new place, where
      // every fourth character starts a row 8 pixels lower.
      for (int i = 0; i < kept.length(); i++) {
         int index = source.indexOf(kept.charAt(i));
         int srcX = 0;
         for (int j = 0; j < index; j++) {
            srcX += widths[j];
         }
         int y = i / 4 * 8;
         assertEquals("glyph " + kept.charAt(i), src.getRGB(srcX, 0), img.getRGB(x, y));
         assertEquals("glyph " + kept.charAt(i), src.getRGB(srcX + widths[index] - 1, 7), img.getRGB(x + widths[index] - 1, y + 7));
         x = (i % 4 == 3) ? 0 : x + widths[index];
      }
   }

   @Test
   public void bitmapFontProcessorFailsForACharacterTheFontLacks() {
      // With sel set to fr, the selected text contains an é, which the example font lacks, so the
      // build fails.
      BuildException ex = assertThrows(BuildException.class, () -> run("font", "sel", "fr"));
      assertTrue(ex.getMessage(), ex.getMessage().contains("Character: é was not found"));
   }

   @Test
   public void convertTextualDataWritesTheSelectedTextsCounted() throws IOException {
      run("convert");
      assertArrayEquals(bytes(d -> {
         // An int count of 2, then each selected string; the é comes through as modified UTF-8.
         d.writeInt(2); d.writeUTF("salut café"); d.writeUTF("full game");
      }), read("text.bin"));
   }

   @Test
   public void aMissingAttributeFailsWithTheTasksMessage() {
      BuildException ex = assertThrows(BuildException.class, () -> run("convert-without-tofile"));
      assertEquals("Destination file should be set.", ex.getMessage());
   }

   @Test
   public void fontSizesWriterWritesCountAndWidths() throws IOException {
      run("sizes");
      // The first byte, 18, is the character count; then one width byte follows for each character
      // in font order.
      assertArrayEquals(new byte[] {18, 4, 4, 4, 4, 4, 4, 4, 4, 2, 2, 6, 3, 4, 4, 4, 4, 4, 2}, read("sizes.bin"));
   }

   @Test
   public void midletJarSizeAppendsTheSize() throws IOException {
      run("jarsize");
      // Each run appends a line rather than overwriting the file, so two runs leave two lines.
      run("jarsize");
      assertEquals("8\n8\n", text("jar.txt"));
   }

   @Test
   public void multiBytesBlocksParserWritesEachBlockAsLengthAndShorts() throws IOException {
      run("blocks");
      assertArrayEquals(bytes(d -> {
         // Each block is an int count followed by its values as shorts; 300 and 400 need both
         // bytes.
         d.writeInt(3); d.writeShort(1); d.writeShort(2); d.writeShort(3);
         d.writeInt(2); d.writeShort(300); d.writeShort(400);
      }), read("blocks.bin"));
   }

   @Test
   public void threeBytesBlockParserPacksColours() throws IOException {
      run("colors");
      assertArrayEquals(bytes(d -> {
         // Each block is a count followed by one int per colour, its three bytes packed as
         // 0xRRGGBB, for example red as 0xFF0000.
         d.writeInt(2); d.writeInt(0xFF0000); d.writeInt(0x00FF00);
         d.writeInt(1); d.writeInt(0x0000FF);
      }), read("colors.bin"));
   }

   @Test
   public void multiFilesResourcesMergesTheFiles() throws IOException {
      run("files");
      assertArrayEquals(bytes(d -> {
         d.writeInt(2);
         // An int file count, then each file as an int length followed by its raw bytes.
         d.writeInt(8); d.write("1; 2; 3\n".getBytes(StandardCharsets.US_ASCII));
         d.writeInt(5); d.write(new byte[] {0, 3, 0x10, 0x20, 0x30});
      }), read("files.bin"));
   }

   @Test
   public void newLineCorrectionRewritesLineEnds() throws IOException {
      run("crlf");
      // Every line end becomes CRLF, the last one included.
      assertEquals("255, 0, 0\r\n0, 255, 0\r\n#\r\n0, 0, 255\r\n#\r\n", text("colors.txt"));
   }

   @Test
   public void textAnalyzerReportsCharactersMissingFromTheSet() throws IOException {
      run("analyze");
      // The é is the only character outside the set, so it is reported once and counted once in
      // the totals.
      assertTrue(text("text.txt.report.txt").contains("character;frequency;lineNumber\né;1;"));
      assertTrue(text("overall_stats.txt").contains("# Extra chars found: 1\n"));
   }

   @Test
   public void textNormalizerSubstitutesCharacters() throws IOException {
      run("normalize");
      String original = new String(Files.readAllBytes(new File(IN, "text.txt").toPath()), StandardCharsets.UTF_8);
      // Only é is replaced; every other character stays the same.
      assertEquals(original.replace('é', 'e'), text("text.txt"));
   }

   @Test
   public void wordsLengthAnalyzerListsLongWords() throws IOException {
      run("words");
      String report = text("words.txt");
      // The surrounding newlines make sure whole report lines are matched; the absence of "hi"
      // shows that short words are left out.
      assertTrue(report.contains("\nfull;4;1;text.txt\n"));
      assertTrue(report.contains("\ngame;4;1;text.txt\n"));
      assertEquals(-1, report.indexOf("\nhi;"));
   }
}
