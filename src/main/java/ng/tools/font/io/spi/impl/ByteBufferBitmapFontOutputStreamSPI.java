/*
 * Turns a ByteBuffer output target into a BitmapFontOutputStream; the registry installs it among
 * its standard providers.
 */
package ng.tools.font.io.spi.impl;

import java.nio.ByteBuffer;

import ng.tools.font.io.spi.BitmapFontOutputStreamSPI;
import ng.tools.font.io.stream.BitmapFontOutputStream;
import ng.tools.font.io.stream.impl.ByteBufferBitmapFontOutputStream;

/**
 * SPI class to work with ByteBuffer based output targets. 
 */
public class ByteBufferBitmapFontOutputStreamSPI extends BitmapFontOutputStreamSPI {
    
	public ByteBufferBitmapFontOutputStreamSPI() { 
		super(ByteBuffer.class, "Example Vendor, www.vendor.example", "1.0.0"); 
	}
    
    /**
     * Null, or any object that is not a ByteBuffer, fails with IllegalArgumentException; otherwise
     * the buffer itself is handed to a new ByteBufferBitmapFontOutputStream.
     */
    public BitmapFontOutputStream createOutputStreamInstance(final Object output) { 
        if (output == null) {
            throw new IllegalArgumentException("input == null!");
        }
        
        if (output instanceof ByteBuffer) {
            ByteBuffer source = (ByteBuffer)output;
            return new ByteBufferBitmapFontOutputStream(source);
        } else {
            throw new IllegalArgumentException("Output is not an instance of ByteBuffer!");
        }
    }
}
