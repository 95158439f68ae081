/*
 * Turns a ByteBuffer input into a BitmapFontInputStream; the registry installs it among its
 * standard providers.
 */
package ng.tools.font.io.spi.impl;

import java.io.IOException;
import java.nio.ByteBuffer;

import ng.tools.font.io.spi.BitmapFontInputStreamSPI;
import ng.tools.font.io.stream.BitmapFontInputStream;
import ng.tools.font.io.stream.impl.ByteBufferBitmapFontInputStream;

/**
 * SPI class to work with ByteBuffer based input sources. 
 */
public class ByteBufferBitmapFontInputStreamSPI extends BitmapFontInputStreamSPI { 
	public ByteBufferBitmapFontInputStreamSPI() { 
		super(ByteBuffer.class, "Example Vendor, www.vendor.example", "1.0.0"); 
	}

    /**
     * Null, or any object that is not a ByteBuffer, fails with IllegalArgumentException; otherwise
     * the buffer itself is handed to a new ByteBufferBitmapFontInputStream.
     */
    public BitmapFontInputStream createInputStreamInstance(final Object input) throws IOException { 
        if (input == null) {
            throw new IllegalArgumentException("input == null!");
        }
        
        if (input instanceof ByteBuffer) {
            ByteBuffer source = (ByteBuffer)input;
            return new ByteBufferBitmapFontInputStream(source);
        } else {
            throw new IllegalArgumentException("Input is not an instance of ByteBuffer!");
        }
    }
}
