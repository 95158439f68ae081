/*
 * Declares a DataInput source that can also be closed, marked, reset to its mark and moved to an
 * absolute offset.
 */
package ng.tools.font.io.stream;

import java.io.Closeable;
import java.io.DataInput;
import java.io.IOException;

public interface BitmapFontInputStream extends DataInput, Closeable {
	public void mark();

	public void reset() throws IOException;

	public void close() throws IOException;

	public void seek(int pos) throws IOException;
}
