/*
 * Tests packager parts directly without Ant: packing a shorts sequence read from a file, the
 * validity of typed input sources, the if/unless condition check, and line breaking in the
 * fixed-width string entry.
 */
package ng.tools.packager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import ng.tools.packager.impl.UTFFixedWidthStringResourceEntry;
import ng.tools.packager.input.FileInputSource;
import ng.tools.packager.input.InputSource;
import ng.tools.packager.input.SequencedDataInputSource;
import ng.tools.packager.input.UTFStringInputSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PackagerTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void packsAShortsSequenceAndRefusesUnknownTypes() throws IOException {
    File file = tmp.newFile();
    Files.write(file.toPath(), "1; -2\n300\n".getBytes(StandardCharsets.UTF_8));
    SequencedDataInputSource shorts = new SequencedDataInputSource();
    shorts.setFile(file);
    shorts.setDataType("shorts-sequence");
    assertTrue(shorts.isValid());

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Packager.packResources(out, Collections.<InputSource>singletonList(shorts));
    // The bytes are entry count 1, int 3, one byte of 3, then the values 1, -2 and 300 as
    // big-endian shorts: -2 is FF FE, read as bytes -1, -2, and 300 is 0x012C, giving 1, 44.
    // Values split by ';' and by line ends are all read.
    assertArrayEquals(new byte[] {1, 0, 0, 0, 3, 3, 0, 1, -1, -2, 1, 44}, out.toByteArray());

    // A type key that no ResourceEntryType has makes the source invalid, and packing it throws
    // NotSupportedTypeException.
    shorts.setDataType("ints-sequence");
    assertFalse(shorts.isValid());
    SequencedDataInputSource untyped = new SequencedDataInputSource();
    untyped.setFile(file);
    // A source with no data type at all is invalid too.
    assertFalse(untyped.isValid());
    assertThrows(NotSupportedTypeException.class, () -> Packager.packResources(new ByteArrayOutputStream(),
        Collections.<InputSource>singletonList(shorts)));
  }

  @Test
  public void conditionsKeepOrDropAnEntry() {
    FileInputSource source = new FileInputSource();
    // The arguments are the if and unless values: a null or empty value is ignored, if passes for
    // "yes" and "true", and unless passes for "false". Contradicting values such as "false" with
    // "false" throw.
    assertTrue(source.checkCondition(null, ""));
    assertTrue(source.checkCondition("yes", null));
    assertFalse(source.checkCondition("no", null));
    assertTrue(source.checkCondition(null, "false"));
    assertFalse(source.checkCondition(null, "true"));
    assertTrue(source.checkCondition("true", "false"));
    assertFalse(source.checkCondition("false", "true"));
    assertThrows(IllegalStateException.class, () -> source.checkCondition("false", "false"));
  }

  @Test
  public void fixedWidthTextBreaksAtSpacesNewLinesOrTheWidth() {
    // widths with the interval: a 3, b 4, space 2; characters missing from the map count as a space
    UTFFixedWidthStringResourceEntry entry = new UTFFixedWidthStringResourceEntry(null, null, 10, 1, "ab ",
        new byte[] {2, 3, 1}, UTFStringInputSource.TextCase.NONE);
    // The width limit is 10: "ab" takes 3+4 = 7, and the space brings it to 9, so the next 'a' at
    // 12 starts a new line and the space is dropped. "aaaa" breaks after 9. Five unmapped 'x'
    // count as spaces, 5×2 = 10, and fit. Empty text gives one empty line.
    assertEquals(Arrays.asList("ab", "ab"), Arrays.asList(entry.breakIntoLines("ab ab")));
    assertEquals(Arrays.asList("a", "b"), Arrays.asList(entry.breakIntoLines("a\nb")));
    assertEquals(Arrays.asList("aaa", "a"), Arrays.asList(entry.breakIntoLines("aaaa")));
    assertEquals(Arrays.asList("xxxxx"), Arrays.asList(entry.breakIntoLines("xxxxx")));
    assertEquals(Arrays.asList(""), Arrays.asList(entry.breakIntoLines("")));
  }
}
