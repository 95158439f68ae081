package ng.tools.font.io;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

import ng.tools.font.io.spi.ServiceRegistry;

import ng.tools.font.BitmapFont;
import ng.tools.font.io.spi.BFIORegistry;
import ng.tools.font.io.spi.BitmapFontInputStreamSPI;
import ng.tools.font.io.spi.BitmapFontOutputStreamSPI;
import ng.tools.font.io.spi.BitmapFontReaderSPI;
import ng.tools.font.io.spi.BitmapFontWriterSPI;
import ng.tools.font.io.stream.BitmapFontInputStream;
import ng.tools.font.io.stream.BitmapFontOutputStream;

/**
 * Static entry point that picks registered service providers to create streams, readers and
 * writers; it cannot be instantiated.
 */
public class BitmapFontIO {

    /**
     * Shared registry for every lookup here; providers that fail to create an instance are
     * deregistered from it.
     */
    private static final BFIORegistry theRegistry = BFIORegistry.getDefaultInstance();

    private BitmapFontIO() { }

    /**
     * Scans classpath for plugins.
     */
    public static void scanForPlugins() {
        theRegistry.registerApplicationClasspathSpis();
    }

    /**
     * Creates bitmap font input stream.
     * @param input input source.
     * @return stream instance or <code>null</code> if there was no
     * appropriate input stream factory was found.
     * @throws IOException if an exception occurs.
     */
    public static BitmapFontInputStream createBitmapFontInputStream(
	    Object input) throws IOException {
	// A null source would match no provider class, so it is rejected up front instead of returning
	// null.
	if (input == null) {
	    throw new IllegalArgumentException("input == null!");
	}

	Iterator iter = null;
	try {
	    // The registry throws IllegalArgumentException when no category for the class exists; that
	    // case is treated as "no provider" and yields null.
	    iter = theRegistry.getServiceProviders(BitmapFontInputStreamSPI.class,
		    true);
	} catch (IllegalArgumentException e) {
	    return null;
	}

	// Providers are tried in registry order and the first whose input class accepts the source
	// wins; later matches are ignored.
	while (iter.hasNext()) {
	    BitmapFontInputStreamSPI spi = (BitmapFontInputStreamSPI) iter.next();
	    if (spi.getInputClass().isInstance(input)) {
		return spi.createInputStreamInstance(input);
	    }
	}

	return null;
    }

    /**
     * Reads a font definition from the specified input data source. That
     * method accepts {@link BitmapFontInputSource} as an input source.
     * @param input input source.
     * @return font instance or <code>null</code> if no appropriate reader
     * for the input source was found.
     * @throws IOException if an exception occured.
     */
    public static BitmapFont read(BitmapFontInputSource input) throws IOException {
	if (input == null) {
	    throw new IllegalArgumentException("input == null!");
	}

	// If no input stream factory accepts the ByteBuffer, the stream is null and the overload below
	// throws IllegalArgumentException.
	BitmapFontInputStream stream = createBitmapFontInputStream(input.getFontData());
	return read(stream);
    }

    /**
     * Reads a font from the specified stream using the first appropriate
     * bitmap font reader. The stream is closed after reading.
     * @param stream data input stream to read.
     * @return font instance or <code>null</code> if no appropriate reader
     * was found.
     * @throws IOException if an exception occured.
     */
    public static BitmapFont read(BitmapFontInputStream stream) throws IOException {
	if (stream == null) {
	    throw new IllegalArgumentException("stream == null!");
	}
	// Candidate readers are filtered by peeking at the stream, so the stream must support mark and
	// reset.
	Iterator<BitmapFontReader> iter = getBitmapFontReaders(stream);
	if (!iter.hasNext()) {
	    return null;
	}

	// Only the first matching reader is used; if its provider failed to create a reader, next()
	// yields null here and the read fails.
	BitmapFontReader reader = iter.next();
	if (reader == null) {
	    throw new IOException("Unable to create a bitmap font reader!");
	}
	reader.setInput(stream);
	BitmapFont bf;
	// The stream is closed and the reader disposed also when read throws.
	try {
	    bf = reader.read();
	} finally {
	    stream.close();
	    reader.dispose();
	}

	return bf;
    }

    /**
     * Gets an <code>Iterator</code> of available readers supported by the
     * provided stream.
     * @param input stream to read (used for filtering only).
     * @return an <code>Iterator</code> of readers.
     */
    public static Iterator<BitmapFontReader> getBitmapFontReaders(
	    BitmapFontInputStream input) {
	if (input == null) {
	    throw new IllegalArgumentException("input == null!");
	}

	Iterator iter = null;
	try {
	    iter = theRegistry.getServiceProviders(BitmapFontReaderSPI.class,
		    new CanDecodeInputFilter(input), true);
	} catch (IllegalArgumentException e) {
	    // No reader category registered: an empty iterator is returned so callers see "no reader"
	    // instead of an exception.
	    return new HashSet<BitmapFontReader>().iterator();
	}
	return new BitmapFontReaderIterator(iter);
    }

    /**
     * Creates terminal bitmap font output stream.
     * @param output output receiver.
     * @return bitmap font output stream or <code>null</code> if there was
     * no appropriate factory was detected.
     */
    public static BitmapFontOutputStream createBitmapFontOutputStream(Object
	    output) {
	if (output == null) {
	    throw new IllegalArgumentException("output == null!");
	}

	// Same lookup as for input streams: first provider whose output class accepts the receiver
	// creates the stream.
	Iterator iter = null;
	try {
	    iter = theRegistry.getServiceProviders(BitmapFontOutputStreamSPI.class,
		    true);
	} catch (IllegalArgumentException e) {
	    return null;
	}

	while (iter.hasNext()) {
	    BitmapFontOutputStreamSPI spi = (BitmapFontOutputStreamSPI) iter.next();
	    if (spi.getOutputClass().isInstance(output)) {
		return spi.createOutputStreamInstance(output);
	    }
	}

	return null;
    }
    
    /**
     * Writes a bitmap font using the provided parameters. The stream is
     * flushed and closed when finished.
     * @param font bitmap font to write.
     * @param formatName name of the font's format.
     * @param output output receiver.
     * @return <code>true</code> if the font was successfully written using
     * one of the writers provided by registered plugins. If no appropriate
     * plugin is found then method returns <code>false</code>.
     * @throws IOException due to an exception. 
     */
    public static boolean write(BitmapFont font, String formatName,
	    BitmapFontOutputStream output) throws IOException {
	if (font == null) {
	    throw new IllegalArgumentException("font == null!");
	}
	if (formatName == null) {
	    throw new IllegalArgumentException("formatName == null!");
	}
	if (output == null) {
	    throw new IllegalArgumentException("output == null!");
	}

	// Writers are chosen by format name only; the first match writes and the rest are not tried.
	Iterator<BitmapFontWriter> iter = getBitmapFontWriters(formatName);
	if (!iter.hasNext()) {
	    return false;
	}
	
	BitmapFontWriter writer = iter.next();
	if (writer == null) {
	    throw new IOException("Unable to create a bitmap font writer!");
	}
	// Flush and close follow write because some output streams only emit their data on flush or
	// close.
	writer.setOutput(output);
	writer.write(font);
	output.flush();
	output.close();
	writer.dispose();
	
	return true;
    }
    
    /**
     * Encoding bitmap font to an arbitrary format.
     * 
     * @param font font definition to encode.
     * @param formatName format of the output file.
     * @param output the <code>OutputStream</code> to write to.
     * @return <code>true</code> if the font was written, <code>false</code>
     * if no appropriate writer was found.
     * @throws IOException due to an exception.
     */
    public static boolean write(BitmapFont font, String formatName,
	    OutputStream output) throws IOException {
	
	if (output == null) {
	    throw new IllegalArgumentException("output == null!");
	}
	// A null stream from the factory makes the overload below throw IllegalArgumentException
	// instead of returning false.
	BitmapFontOutputStream stream = createBitmapFontOutputStream(output);
	return write(font, formatName, stream);
    }

    /**
     * Gets bitmap font writers for specified format.
     * @param formatName format name.
     * @return iterator of available writers or empty iterator if no one
     * was found.
     */
    public static Iterator<BitmapFontWriter> getBitmapFontWriters(
	    String formatName) {
	if (formatName == null) {
	    throw new IllegalArgumentException("formatName == null!");
	}

	Iterator iter = null;
	try {
	    iter = theRegistry.getServiceProviders(BitmapFontWriterSPI.class,
		    new CanEncodeFormatFilter(formatName), true);
	} catch (IllegalArgumentException e) {
	    return new HashSet<BitmapFontWriter>().iterator();
	}
	return new BitmapFontWriterIterator(iter);
    }

    /**
     * Wraps provider iteration so each step yields a fresh reader; a provider whose factory throws
     * is deregistered and null is returned for that step.
     */
    static class BitmapFontReaderIterator implements Iterator<BitmapFontReader> {

	public Iterator iter;

	public BitmapFontReaderIterator(Iterator iter) {
	    this.iter = iter;
	}
	
	public boolean hasNext() {
	    return iter.hasNext();
	}

	public BitmapFontReader next() {
	    BitmapFontReaderSPI spi = null;
	    try {
		spi = (BitmapFontReaderSPI) iter.next();
		return spi.createReaderInstance();
	    } catch (IOException e) {
		theRegistry.deregisterServiceProvider(spi,
			BitmapFontReaderSPI.class);
		return null;
	    }
	}

	public void remove() {
	    throw new UnsupportedOperationException();
	}
    }
    
    /**
     * Accepts a reader provider only if it can decode the stream; the stream is marked before and
     * reset after each probe so every provider sees the same start position.
     */
    static class CanDecodeInputFilter implements ServiceRegistry.Filter {

	BitmapFontInputStream input;

	public CanDecodeInputFilter(BitmapFontInputStream input) {
	    this.input = input;
	}

	public boolean filter(Object elt) {
	    try {
		BitmapFontReaderSPI spi = (BitmapFontReaderSPI) elt;
		boolean canDecode = false;
		if (input != null) {
		    input.mark();
		}
		// The reset runs also when canDecodeInput throws, so the next provider starts at the mark.
		try {
		    canDecode = spi.canDecodeInput(input);
		} finally {
		    if (input != null) {
			input.reset();
		    }
		}
		return canDecode;
	    } catch (IOException e) {
		return false;
	    }
	}
    }

    /**
     * Matches a writer provider whose format name list contains the requested name exactly; the
     * comparison is case-sensitive.
     */
    static class CanEncodeFormatFilter implements ServiceRegistry.Filter {

	String formatName;

	public CanEncodeFormatFilter(String formatName) {
	    this.formatName = formatName;
	}

	public boolean filter(Object elt) {
	    BitmapFontWriterSPI spi = (BitmapFontWriterSPI) elt;
	    return Arrays.asList(spi.getFormatNames()).contains(formatName);
	}
    }
    
    /**
     * Same behaviour as the reader iterator: a failing provider is deregistered and null is
     * returned for that step.
     */
    static class BitmapFontWriterIterator implements Iterator<BitmapFontWriter> {
	
       public Iterator iter;
       
       public BitmapFontWriterIterator(Iterator iter) {
           this.iter = iter;
       }
       
       public boolean hasNext() {
           return iter.hasNext();
       }
       
       public BitmapFontWriter next() {
           BitmapFontWriterSPI spi = null;
           try {
               spi = (BitmapFontWriterSPI) iter.next();
               return spi.createWriterInstance();
           } catch (IOException e) {
               theRegistry.deregisterServiceProvider(spi,
                       BitmapFontWriterSPI.class);
               return null;
           } 
       }
       
       public void remove() {
           throw new UnsupportedOperationException();
       }
    }
}
