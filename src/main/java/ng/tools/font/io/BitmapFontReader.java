package ng.tools.font.io;

import java.io.IOException;

import ng.tools.font.BitmapFont;
import ng.tools.font.io.spi.BitmapFontReaderSPI;
import ng.tools.font.io.stream.BitmapFontInputStream;

/**
 * Abstract class for font readers.
 *
 */
public abstract class BitmapFontReader {
    
    // service provider originated this reader
    protected BitmapFontReaderSPI originatingProvider;
    // bitmap font input stream
    protected BitmapFontInputStream input;
    
    /**
     * Specialized constructor, used only by the SPI classes created
     * for specific readers.
     */
    protected BitmapFontReader(BitmapFontReaderSPI originatingProvider) {
	// The provider may be null; nothing here checks it.
	this.originatingProvider = originatingProvider;
    }
    
    /**
     * Generates BitmapFont out of the input data source provided by
     * the input stream.
     * @return bitmap font or <code>null</code> if there was errors
     * occured while reading.
     * @throws IOException if an exception occured while reading.
     */
    public abstract BitmapFont read() throws IOException;

    /**
     * Sets input stream to read from.
     * @param input bitmap font input stream.
     */
    public void setInput(BitmapFontInputStream input) {
	// Must be called before read(); the shown reader throws IllegalStateException when no input is
	// set.
	this.input = input;
    }

    /**
     * Gets currently used input stream.
     * @return instance of stream or <code>null</code> if nothing was set.
     */
    public BitmapFontInputStream getInput() {
	return input;
    }

    /**
     * Gets service provider originated this reader.
     * @return service provider <code>BitmapFontReaderSPI</code>.
     */
    public BitmapFontReaderSPI getOriginatingProvider() {
	return originatingProvider;
    }

    /**
     * Restores reader to original state. The input stream is re-set to null.
     */
    public void reset() {
	// Only the input is dropped; the originating provider is kept.
	setInput(null);
    }

    /**
     * Disposes all resources used by this reader.
     */
    public void dispose() {

    }
}
