/*
 * Describes the multi-line bitmap font format, named mbfd/MBFD, and creates
 * MultilinesBitmapFontWriter instances for it.
 */
package ng.tools.font.io.spi.impl;

import java.io.IOException;

import ng.tools.font.BitmapFont;
import ng.tools.font.io.BitmapFontWriter;
import ng.tools.font.io.impl.MultilinesBitmapFontWriter;
import ng.tools.font.io.spi.BitmapFontWriterSPI;

/**
 * SPI class to work with the multi-line font writer.
 */
public class MultilinesBitmapFontWriterSPI extends BitmapFontWriterSPI { 
    
    protected static String[]   formatNames = new String[] {"mbfd", "MBFD"};
    /**
     * The flat format's provider also lists bfd, so the suffix alone does not tell the two formats
     * apart; the names and MIME types do differ.
     */
    protected static String[]   extensions = new String[] {"bfd"}; 
    protected static String[]   mimeTypes = new String[] {"application/bfd.multilines"}; 

	public MultilinesBitmapFontWriterSPI() { 
		super("Example Vendor, www.vendor.example", 
                "1.0.0", 
                formatNames, 
                extensions, 
                mimeTypes, 
                "ng.tools.font.io.impl.MultilinesBitmapFontWriter");
	}

    /**
     * Accepts any font whose chars per line is not ALL_CHARS_IN_LINE; unlike the flat writer's
     * check, tileset height is not compared with ascent plus descent.
     */
    public boolean canEncodeBitmapFont(final BitmapFont font) {
        return font.getCharsPerLine() != BitmapFont.ALL_CHARS_IN_LINE;
    } 

    /**
     * The extension argument is ignored; each call returns a new writer bound to this provider.
     */
    public BitmapFontWriter createWriterInstance(final Object extension) throws IOException {
        return new MultilinesBitmapFontWriter(this);
    }
}
