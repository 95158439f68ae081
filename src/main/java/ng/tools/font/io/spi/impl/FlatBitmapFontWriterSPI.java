package ng.tools.font.io.spi.impl;

import java.io.IOException;

import ng.tools.font.BitmapFont;
import ng.tools.font.BitmapFontTransformationException;
import ng.tools.font.io.BitmapFontWriter;
import ng.tools.font.io.impl.FlatBitmapFontWriter;
import ng.tools.font.io.spi.BitmapFontWriterSPI;

/**
 * SPI class to work with a proprietary binary font format called
 * 'flat BFD'- bitmap font descriptor. 
 */
public class FlatBitmapFontWriterSPI extends BitmapFontWriterSPI { 
    
	/**
	 * This reuses the reader's names, suffixes and MIME types, so reader and writer advertise the
	 * same format.
	 */
	public FlatBitmapFontWriterSPI() { 
		super("Example Vendor, www.vendor.example", 
                "1.0.0", 
                FlatBitmapFontReaderSPI.formatNames, 
                FlatBitmapFontReaderSPI.extensions, 
                FlatBitmapFontReaderSPI.mimeTypes, 
                "ng.tools.font.io.impl.FlatBitmapFontWriter");
	}

    public boolean canEncodeBitmapFont(final BitmapFont font) {
        try {
            // FBFD specific - ascent and descent height sum must be equal 
            // tilesets height and each line must contain one character definitions set
            int imageHeight = font.getBitmapTilesetImage().getHeight();
            // For example, ascent 10 and descent 3 require a tileset image exactly 13 pixels high,
            // and getCharsPerLine() must be -1. The -1 rule is the complement of
            // MultilinesBitmapFontWriterSPI's test. A null font is not caught here and fails with
            // NullPointerException.
            return imageHeight == font.getAscent() + font.getDescent() &&
                   font.getCharsPerLine() == BitmapFont.ALL_CHARS_IN_LINE;
        } catch (BitmapFontTransformationException ex) {
            // exceptions are used to indicate an error. no errors here,
            // just return false if exception has been thrown
            return false;
        }
    } 

    public BitmapFontWriter createWriterInstance(final Object extension) throws IOException {
        return new FlatBitmapFontWriter(this);
    }
}
