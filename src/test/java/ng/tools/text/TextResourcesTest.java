/*
 * Reads a conditional text file through TextResourcesProcessor, where a selector picks $switch
 * cases and $if branches, and checks which lines are kept, the errors for malformed blocks, and
 * the byte layouts of the encoded writers. It also checks that a failed raw write is reported, and
 * tests the character analyzer and its report.
 */
package ng.tools.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ng.tools.packager.input.UTFStringInputSource;
import ng.tools.text.impl.RawTextResourcesWriter;
import ng.tools.text.language.AnalyzerInputParams;
import ng.tools.text.language.AnalyzerResult;
import ng.tools.text.language.CharInfo;
import ng.tools.text.language.TextAnalyzer;
import ng.tools.text.util.TextLine;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TextResourcesTest {

  /**
   * A comment line, a line with an escaped newline, a switch with en, fr | it and default cases,
   * and an $if demo block with an $else.
   */
  private static final String TEXT = "// a comment\n"
      + "one\\ntwo\n"
      + "$switch\n$case en\nhello\n$break\n$case fr | it\nsalut\n$break\n$default\nhi\n$break\n$end\n"
      + "$if demo\ndemo\n$else\nfull\n$endif\n";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private File write(String content) throws IOException {
    File f = tmp.newFile();
    Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
    return f;
  }

  private List<String> read(File file, TextResourcesReadParam param) {
    List<String> res = new ArrayList<String>();
    for (TextLine line : TextResourcesProcessor.readResources(file, param)) {
      res.add(line.getValue());
    }
    return res;
  }

  private List<String> read(File file, String selector) {
    TextResourcesReadParam param = new TextResourcesReadParam("UTF-8", "plain.conditional");
    param.setSelector(selector);
    return read(file, param);
  }

  @Test
  public void selectorChoosesBlocksCommentsAreDroppedAndEscapesDecoded() throws IOException {
    File f = write(TEXT);
    // "en" takes its case and the else branch. "it" matches "fr | it". "demo" matches no case, so
    // default applies, and it enters $if demo. A null selector takes default and the else branch.
    assertEquals(Arrays.asList("one\ntwo", "hello", "full"), read(f, "en"));
    TextResourcesReadParam enParam = new TextResourcesReadParam("UTF-8", "plain.conditional");
    enParam.setSelector("en");
    // The same read again, but checked through the TextLine objects; index 1 is the line the
    // switch chose.
    List<TextLine> en = TextResourcesProcessor.readResources(f, enParam);
    assertEquals(Arrays.asList("one\ntwo", "salut", "full"), read(f, "it"));
    assertEquals(Arrays.asList("one\ntwo", "hi", "demo"), read(f, "demo"));
    assertEquals(Arrays.asList("one\ntwo", "hi", "full"), read(f, (String) null));
    assertEquals("hello", en.get(1).getValue());
    // The first branch that matches wins: the later $elseif branches also list "a" but are
    // skipped.
    File chain = write("$if a\nfirst\n$elseif a|b\nsecond\n$elseif a|c\nthird\n$elseif a|d\nfourth\n$else\nx\n$endif\n");
    assertEquals(Arrays.asList("first"), read(chain, "a"));

    TextResourcesReadParam all = new TextResourcesReadParam("UTF-8", "plain.conditional");
    // With ignoreSelector, the lines of every branch are kept; their order is not asserted, hence
    // the sort. UPPER is applied to each line, and the decoded newline stays.
    all.setIgnoreSelector(true);
    all.setTextCaseTransform(UTFStringInputSource.TextCase.UPPER);
    List<String> res = read(f, all);
    Collections.sort(res);
    assertEquals(Arrays.asList("DEMO", "FULL", "HELLO", "HI", "ONE\nTWO", "SALUT"), res);
  }

  @Test
  public void blockLeftOpenOrWithoutDefaultFails() throws IOException {
    File open = write("$if demo\ndemo\n");
    // An $if that is never closed fails, and so does a block with no $else when the selector
    // matches none of its branches.
    assertThrows(TextResourcesProcessingException.class, () -> read(open, "demo"));
    File noDefault = write("$if demo\ndemo\n$endif\n");
    assertThrows(TextResourcesProcessingException.class, () -> read(noDefault, "en"));
  }

  @Test
  public void writersEncodeNumberedAndTruncated() throws IOException {
    List<TextLine> lines = Arrays.asList(new TextLine("ab"), new TextLine("c"));
    ByteArrayOutputStream numbered = new ByteArrayOutputStream();
    assertTrue(TextResourcesProcessor.writeResources(lines, new TextResourcesWriteParam("encoded.numbered"), numbered));
    // First an int count of 2, then each line as a two-byte length and its bytes: 0,2,'a','b' then
    // 0,1,'c'.
    assertEquals("[0, 0, 0, 2, 0, 2, 97, 98, 0, 1, 99]", Arrays.toString(numbered.toByteArray()));
    ByteArrayOutputStream truncated = new ByteArrayOutputStream();
    assertTrue(TextResourcesProcessor.writeResources(lines,
        new TextResourcesWriteParam("encoded.truncated", UTFStringInputSource.TextCase.UPPER), truncated));
    // No count at the front, and the text is upper-cased: 65, 66 is "AB".
    assertEquals("[0, 2, 65, 66, 0, 1, 67]", Arrays.toString(truncated.toByteArray()));
  }

  @Test
  public void rawWriterReportsAFailedWrite() {
    // Every write throws, so encode takes its failure path, and the IOException reaches the caller
    // as a TextResourcesProcessingException.
    OutputStream full = new OutputStream() {
      public void write(int b) throws IOException {
        throw new IOException("No space left on device");
      }
    };
    assertThrows(TextResourcesProcessingException.class, () -> new RawTextResourcesWriter().encode(
        Arrays.asList(new TextLine("a")), new TextResourcesWriteParam("plain.raw"), full));
  }

  @Test
  public void textAnalyzerCountsCharactersOutsideTheSet() throws IOException {
    AnalyzerInputParams params = new AnalyzerInputParams("UTF-8", "plain.conditional");
    params.setCharSetString("ab ");
    AnalyzerResult result = TextAnalyzer.analyze(write("ab ba\na\tx bx\n"), params);
    assertEquals(1, result.getExtraChars().size());
    CharInfo x = result.getExtraChars().iterator().next();
    assertEquals('x', x.getChar());
    assertEquals(2, x.getEntryCount());
    assertEquals(2, x.getPlace().getLineNumber());
    assertEquals(2, x.getPlaceIndex());

    ByteArrayOutputStream report = new ByteArrayOutputStream();
    TextAnalyzer.printResult(result, new PrintStream(report, true, "UTF-8"));
    // Each report row is character;frequency;lineNumber, and rows are separated by the platform
    // line separator.
    assertTrue(report.toString("UTF-8").contains("character;frequency;lineNumber" + System.lineSeparator() + "x;2;2"));
  }
}
