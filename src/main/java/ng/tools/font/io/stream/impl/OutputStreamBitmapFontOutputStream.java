/*
 * Writes DataOutput values by forwarding every call to a DataOutputStream wrapped around the given
 * stream. The byte layout is therefore the one DataOutputStream defines, with multi-byte values
 * written big-endian. Closing flushes first and then closes the wrapper, which also closes the
 * underlying stream.
 */
package ng.tools.font.io.stream.impl;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import ng.tools.font.io.stream.BitmapFontOutputStream;

public class OutputStreamBitmapFontOutputStream implements
    BitmapFontOutputStream {

  /**
   * Wraps the caller's stream from construction onward, and closing this object closes that stream
   * too.
   */
  private DataOutputStream daos;

  public OutputStreamBitmapFontOutputStream(OutputStream out) {
    this.daos = new DataOutputStream(out);
  }

  @Override
  public void flush() throws IOException {
    this.daos.flush();
  }

  @Override
  public void write(int b) throws IOException {
    this.daos.write(b);
  }

  @Override
  public void write(byte[] b) throws IOException {
    this.daos.write(b);
  }

  @Override
  public void write(byte[] b, int off, int len) throws IOException {
    this.daos.write(b, off, len);
  }

  @Override
  public void writeBoolean(boolean v) throws IOException {
    this.daos.writeBoolean(v);
  }

  @Override
  public void writeByte(int v) throws IOException {
    this.daos.writeByte(v);
  }

  @Override
  public void writeShort(int v) throws IOException {
    this.daos.writeShort(v);
  }

  @Override
  public void writeChar(int v) throws IOException {
    this.daos.writeChar(v);
  }

  @Override
  public void writeInt(int v) throws IOException {
    this.daos.writeInt(v);
  }

  @Override
  public void writeLong(long v) throws IOException {
    this.daos.writeLong(v);
  }

  @Override
  public void writeFloat(float v) throws IOException {
    this.daos.writeFloat(v);
  }

  @Override
  public void writeDouble(double v) throws IOException {
    this.daos.writeDouble(v);
  }

  @Override
  public void writeBytes(String s) throws IOException {
    // writeBytes keeps only the low eight bits of each char, while writeChars writes two bytes for
    // each char.
    this.daos.writeBytes(s);
  }

  @Override
  public void writeChars(String s) throws IOException {
    this.daos.writeChars(s);
  }

  @Override
  public void writeUTF(String str) throws IOException {
    // Throws UTFDataFormatException when the encoded form is longer than 65535 bytes, because the
    // length prefix is only two bytes.
    this.daos.writeUTF(str);
  }

  @Override
  public void close() throws IOException {
    try {// a failed flush must not prevent closing the stream
      this.daos.flush();
    }
    catch (IOException ignore) {
    }
    this.daos.close();
  }

}
