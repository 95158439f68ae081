/*
 * Declares a DataOutput sink that can also be flushed and closed, and both of those operations may
 * throw IOException.
 */
package ng.tools.font.io.stream;

import java.io.Closeable;
import java.io.DataOutput;
import java.io.Flushable;
import java.io.IOException;

public interface BitmapFontOutputStream extends DataOutput, Closeable,
    Flushable {
  public void flush() throws IOException;

  public void close() throws IOException;
}
