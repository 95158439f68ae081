/*
 * Takes the example font through BitmapFontIO: it reads the font from separate map, defs and image
 * files, writes the "fbfd" format into a ByteBuffer and reads it back, and writes the "mbfd"
 * format to a plain stream. The describe helper turns a font into each character followed by its
 * width, so two fonts can be compared as one string.
 */
package ng.tools.font.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import ng.tools.font.BitmapCharacter;
import ng.tools.font.BitmapFont;
import ng.tools.font.io.impl.MultilinesBitmapFontWriter;
import ng.tools.font.io.impl.SeparatedBitmapFontInputSource;
import ng.tools.font.io.stream.BitmapFontInputStream;

import org.junit.Test;

public class BitmapFontIOTest {

  /**
   * The path is relative, so the test must run from the project root.
   */
  private static BitmapFont readExample() throws IOException {
    File dir = new File("example");
    return BitmapFontIO.read(new SeparatedBitmapFontInputSource(new File(dir, "font.map").toURI(),
        new File(dir, "font.defs").toURI(), new File(dir, "font.png").toURI()));
  }

  private static String describe(BitmapFont font) {
    StringBuilder buf = new StringBuilder();
    for (BitmapCharacter bc : font.definedChars()) {
      buf.append(bc.charValue()).append(bc.getWidth());
    }
    return buf.toString();
  }

  @Test
  public void flatFormatWrittenIntoAByteBufferReadsBack() throws IOException {
    BitmapFont font = readExample();
    // Each character followed by its width, for example m6 and a space of width 3.
    assertEquals("a4b4c4d4e4f4g4h4i2l2m6 3n4o4s4t4u4!2", describe(font));

    ByteBuffer buffer = ByteBuffer.allocate(4096);
    assertTrue(BitmapFontIO.write(font, "fbfd", BitmapFontIO.createBitmapFontOutputStream(buffer)));
    // flip sets the limit to the written length and the position to 0; without it, reading would
    // start after the data.
    buffer.flip();
    BitmapFont back = BitmapFontIO.read(BitmapFontIO.createBitmapFontInputStream(buffer));
    assertEquals(describe(font), describe(back));
    assertEquals(8, back.getHeight());
  }

  @Test
  public void byteBufferStreamSkipsUpToItsLimit() throws IOException {
    BitmapFontInputStream in = BitmapFontIO.createBitmapFontInputStream(ByteBuffer.wrap(new byte[4]));
    // skipBytes returns how many bytes it actually skipped: 2 of 4, then only the remaining 2
    // although 5 were asked for, then 0 at the limit.
    assertEquals(2, in.skipBytes(2));
    assertEquals(2, in.skipBytes(5));
    assertEquals(0, in.skipBytes(1));
  }

  @Test
  public void multilineWriterIsFoundByItsFormatName() throws IOException {
    BitmapFont font = readExample();
    font.setCharsPerLine(4);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    assertTrue(BitmapFontIO.write(font, "mbfd", out));
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(out.toByteArray()));
    // The header is the magic long, the character string, and then the chars-per-line byte set
    // above.
    assertEquals(MultilinesBitmapFontWriter.MAGIC_NUM, in.readLong());
    assertEquals("abcdefghilm nostu!", in.readUTF());
    assertEquals(4, in.readByte());

    // An unknown format name makes write return false instead of throwing.
    assertFalse(BitmapFontIO.write(font, "none", new ByteArrayOutputStream()));
  }
}
