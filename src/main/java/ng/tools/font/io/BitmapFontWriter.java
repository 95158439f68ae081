package ng.tools.font.io;

import java.io.IOException;

import ng.tools.font.BitmapFont;
import ng.tools.font.io.spi.BitmapFontWriterSPI;
import ng.tools.font.io.stream.BitmapFontOutputStream;

/**
 * Abstract class for font writers.
 *
 */
public abstract class BitmapFontWriter {
    
    // seeder of that writer
    protected BitmapFontWriterSPI originatingProvider;
    // output stream
    protected BitmapFontOutputStream output;
    
    /**
     * Stores the provider that created the writer; the value is not checked, so it may be null.
     */
    protected BitmapFontWriter(BitmapFontWriterSPI originatingProvider) {
	this.originatingProvider = originatingProvider;
    }
    
    /**
     * Writes font data to the specified output stream.
     * @param font font to write.
     */
    public abstract void write(BitmapFont font) throws IOException;
    
    /**
     * Sets the specified output stream for data write.
     * @param output bitmap font output stream.
     */
    public void setOutput(BitmapFontOutputStream output) {
	// Must be set before write(); the shown writers throw IllegalStateException when the output is
	// null.
	this.output = output;
    }
    
    /**
     * Gets reference to the <code>BitmapFontWriterSPI</code> that
     * constructed this object.
     * @return instance of SPI that created this object or
     * <code>null</code> information is not available.
     */
    public BitmapFontWriterSPI getOriginatingProvider() {
	return originatingProvider;
    }
    
    /**
     * Gets reference to output stream of that writer.
     * @return instance of <code>BitmapFontOutputStream</code>.
     */
    public BitmapFontOutputStream getOutput() {
	return output;
    }
    
    /**
     * Disposes all resources used by the writer.
     */
    public void dispose() {
	
    }
}
