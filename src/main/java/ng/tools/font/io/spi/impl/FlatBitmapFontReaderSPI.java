package ng.tools.font.io.spi.impl;

import java.io.IOException;

import ng.tools.font.io.BitmapFontReader;
import ng.tools.font.io.impl.FlatBitmapFontReader;
import ng.tools.font.io.spi.BitmapFontReaderSPI;
import ng.tools.font.io.stream.BitmapFontInputStream;

/**
 * SPI class to work with a proprietary binary font format called
 * 'flat BFD'- bitmap font descriptor. 
 */
public class FlatBitmapFontReaderSPI extends BitmapFontReaderSPI { 

    /**
     * FlatBitmapFontWriterSPI reuses these arrays, so edits here change what both providers
     * advertise.
     */
    protected static String[]   formatNames = new String[] {"fbfd", "FBFD"};
    protected static String[]   extensions = new String[] {"bfd"}; 
    protected static String[]   mimeTypes = new String[] {"application/bfd.flat"}; 
    
	public FlatBitmapFontReaderSPI() { 
		super("Example Vendor, www.vendor.example", 
                "1.0.0", 
                formatNames, 
                extensions, 
                mimeTypes, 
                "ng.tools.font.io.impl.FlatBitmapFontReader"); 
	}

    public boolean canDecodeInput(final BitmapFontInputStream source) throws IOException {
        if (source == null) {
            throw new IllegalArgumentException("source == null!");
        }
        // mark/reset leaves the stream where it was, so the reader created afterwards still sees
        // the leading long.
        source.mark();
        boolean result = source.readLong() == FlatBitmapFontReader.MAGIC_NUM;
        source.reset();
        return result;
    } 

    public BitmapFontReader createReaderInstance(final Object extension) throws IOException {
        // The extension argument is ignored.
        return new FlatBitmapFontReader(this);
    }
}
