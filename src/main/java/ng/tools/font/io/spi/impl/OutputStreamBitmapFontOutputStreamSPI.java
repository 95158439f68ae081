/*
 * Wraps any OutputStream target in a BitmapFontOutputStream; the registry installs it among its
 * standard providers.
 */
package ng.tools.font.io.spi.impl;

import java.io.OutputStream;

import ng.tools.font.io.spi.BitmapFontOutputStreamSPI;
import ng.tools.font.io.stream.BitmapFontOutputStream;
import ng.tools.font.io.stream.impl.OutputStreamBitmapFontOutputStream;

/**
 * SPI class to work with OutputStream output targets. 
 */
public class OutputStreamBitmapFontOutputStreamSPI extends BitmapFontOutputStreamSPI {
    
    public OutputStreamBitmapFontOutputStreamSPI() { 
        super(OutputStream.class, "Example Vendor, www.vendor.example", "1.0.0");
    }
    
    /**
     * The instanceof check accepts any OutputStream subclass; null or other types fail with
     * IllegalArgumentException.
     */
    public BitmapFontOutputStream createOutputStreamInstance(final Object output) { 
        if (output == null) {
            throw new IllegalArgumentException("input == null!");
        } 
        
        if (output instanceof OutputStream) {
            OutputStream source = (OutputStream)output;
            return new OutputStreamBitmapFontOutputStream(source);
        } else {
            throw new IllegalArgumentException("Output is not an instance of OutputStream!");
        }
    }
}
