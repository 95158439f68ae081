/*
 * Reads DataInput values from a ByteBuffer through a read-only view, so reading never moves the
 * caller's buffer position and cannot change its contents. Mark, reset and seek map directly onto
 * the view's own mark, reset and position. Every typed read takes its bytes from the current
 * position and advances it. Closing drops the view, and a second close throws IOException.
 */
package ng.tools.font.io.stream.impl;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import ng.tools.font.io.stream.BitmapFontInputStream;

public class ByteBufferBitmapFontInputStream implements BitmapFontInputStream {
  /**
   * Read-only view whose position is the read cursor; it is null once the stream is closed.
   */
  protected ByteBuffer input;
  private boolean isClosed = false;

  /**
   * Lets subclasses assign input themselves, and input stays null until they do.
   */
  protected ByteBufferBitmapFontInputStream() {
  }

  public ByteBufferBitmapFontInputStream(ByteBuffer input) {
    // The view shares content with the given buffer but keeps its own position, limit and mark,
    // which start from the source buffer's current values.
    this.input = input.asReadOnlyBuffer();
  }

  @Override
  public void mark() {
    input.mark();
  }

  @Override
  public void reset() throws IOException {
    // Without an earlier mark, the buffer throws the unchecked InvalidMarkException rather than
    // IOException.
    input.reset();
  }

  @Override
  public void close() throws IOException {
    checkClosed();
    input.clear();
    input = null;
    isClosed = true;
  }

  @Override
  public void seek(int pos) throws IOException {
    try {
      // The buffer rejects a position below zero or past its limit with IllegalArgumentException,
      // which is rethrown as IOException that keeps only the message.
      input.position(pos);
    }
    catch (IllegalArgumentException ex) {
      throw new IOException(ex.getMessage());
    }
  }

  /* implementation of DataInput methods */
  @Override
  public void readFully(byte[] b) throws IOException {
    input.get(b);
  }

  @Override
  public void readFully(byte[] b, int off, int len) throws IOException {
    input.get(b, off, len);
  }

  @Override
  public int skipBytes(int n) throws IOException {
    int pos = input.position();
    int limit = input.limit();
    // When the skip would pass the limit, it stops at the limit, e.g. position 10, limit 20, n 15
    // skips 10 bytes.
    if (pos + n > limit) {
      n = limit - pos;
    }
    // A negative n is passed through unchanged, so it moves the position backwards, or fails in
    // seek if the result falls below zero.
    seek(pos + n);
    return n;
  }

  @Override
  public boolean readBoolean() throws IOException {
    // Only bytes above zero read as true, so 0x80 to 0xFF, which are negative as Java bytes, read
    // as false.
    return input.get() > 0;
  }

  @Override
  public byte readByte() throws IOException {
    return input.get();
  }

  @Override
  public int readUnsignedByte() throws IOException {
    // Masking undoes sign extension, e.g. byte -1 becomes 255.
    return readByte() & 0xFF;
  }

  @Override
  public short readShort() throws IOException {
    return input.getShort();
  }

  @Override
  public int readUnsignedShort() throws IOException {
    // For example, short -2 becomes 65534.
    return readShort() & 0xFFFF;
  }

  @Override
  public char readChar() throws IOException {
    return input.getChar();
  }

  @Override
  public int readInt() throws IOException {
    return input.getInt();
  }

  @Override
  public long readLong() throws IOException {
    return input.getLong();
  }

  @Override
  public float readFloat() throws IOException {
    return input.getFloat();
  }

  @Override
  public double readDouble() throws IOException {
    return input.getDouble();
  }

  @Override
  public String readLine() throws IOException {
    throw new UnsupportedOperationException("This method doesn\'t supported!");
  }

  @Override
  public String readUTF() throws IOException {
    // The static helper reads a two-byte length through readUnsignedShort, then reads that many
    // bytes of modified UTF-8 back through this object's readFully.
    return DataInputStream.readUTF(this);
  }

  /**
   * Close is the only caller, so this check stops the stream being closed twice.
   */
  protected final void checkClosed() throws IOException {
    if (isClosed) {
      throw new IOException("closed");
    }
  }
}
