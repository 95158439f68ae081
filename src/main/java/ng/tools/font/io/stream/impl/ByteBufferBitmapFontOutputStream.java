/*
 * Implements BitmapFontOutputStream by putting each DataOutput value straight into a ByteBuffer
 * the caller supplies, at its current position, so every write advances that position and the
 * buffer's byte order decides how multi-byte values are laid out. The closed flag is set by close
 * and checked only by flush. A caller flips the buffer before reading the data back, as
 * BitmapFontIOTest does. A write past the buffer's limit throws java.nio.BufferOverflowException
 * rather than an IOException.
 */
package ng.tools.font.io.stream.impl;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import ng.tools.font.io.stream.BitmapFontOutputStream;

/**
 * Writes font data into a ByteBuffer, big-endian as DataOutput does, so that
 * ByteBufferBitmapFontInputStream reads it back.
 */
public class ByteBufferBitmapFontOutputStream implements BitmapFontOutputStream {
  /**
   * The caller's own buffer, held by reference; its position after the last write marks the end of
   * the data.
   */
  protected ByteBuffer output;
  private boolean isClosed = false;

  public ByteBufferBitmapFontOutputStream(ByteBuffer output) {
    this.output = output;
  }

  @Override
  public void flush() throws IOException {
    checkClosed();
  }

  @Override
  public void close() throws IOException {
    // The buffer stays with the caller, positioned after the written data.
    isClosed = true;
  }

  /* implementation of DataOutput methods */
  @Override
  public void write(int b) throws IOException {
    // Only the low 8 bits are kept, as DataOutput.write requires; for example 0x1FF puts 0xFF.
    output.put((byte) b);
  }

  @Override
  public void write(byte[] b) throws IOException {
    output.put(b);
  }

  @Override
  public void write(byte[] b, int off, int len) throws IOException {
    output.put(b, off, len);
  }

  @Override
  public void writeBoolean(boolean v) throws IOException {
    output.put((byte) (v ? 1 : 0));
  }

  @Override
  public void writeByte(int v) throws IOException {
    output.put((byte) v);
  }

  @Override
  public void writeShort(int v) throws IOException {
    // Narrowing keeps the low 16 bits; for example 70000 (0x11170) is written as 0x1170.
    output.putShort((short) v);
  }

  @Override
  public void writeChar(int v) throws IOException {
    output.putChar((char) v);
  }

  @Override
  public void writeInt(int v) throws IOException {
    output.putInt(v);
  }

  @Override
  public void writeLong(long v) throws IOException {
    output.putLong(v);
  }

  @Override
  public void writeFloat(float v) throws IOException {
    output.putFloat(v);
  }

  @Override
  public void writeDouble(double v) throws IOException {
    output.putDouble(v);
  }

  @Override
  public void writeBytes(String s) throws IOException {
    for (int i = 0; i < s.length(); i++) {
      // One byte per char with the high byte dropped: 'é' (U+00E9) gives 0xE9, while U+0100 gives
      // 0x00.
      output.put((byte) s.charAt(i));
    }
  }

  @Override
  public void writeChars(String s) throws IOException {
    for (int i = 0; i < s.length(); i++) {
      // Two bytes per char, in the buffer's byte order.
      output.putChar(s.charAt(i));
    }
  }

  @Override
  public void writeUTF(String str) throws IOException {
    // The length-prefixed modified UTF-8 that readUTF of the input stream expects.
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    // DataOutputStream writes a two-byte length and then the encoded text, throwing
    // UTFDataFormatException when that text exceeds 65535 bytes; in that case nothing is put into
    // the buffer.
    new DataOutputStream(baos).writeUTF(str);
    output.put(baos.toByteArray());
  }

  /**
   * Protected so that subclasses can guard their own operations with the same flag.
   */
  protected final void checkClosed() throws IOException {
    if (isClosed) {
      throw new IOException("closed");
    }
  }
}
