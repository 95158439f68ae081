package ng.tools.font.io.impl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import ng.tools.font.BitmapCharacter;
import ng.tools.font.BitmapFont;
import ng.tools.font.BitmapFontTransformationException;
import ng.tools.font.io.BitmapFontWriter;
import ng.tools.font.io.spi.BitmapFontWriterSPI;

/**
 * 
 * DatasetFormat
 * <pre>
 * long  magic value for validation </br>
 * UTF   string description for font map </br>
 * int   number of characters </br>
 * byte  width of each character </br>
 * int   length of the encoded PNG tileset image </br>
 * bytes encoded PNG tileset image </br>
 * </pre>
 *
 */
public class FlatBitmapFontWriter extends BitmapFontWriter {

    private static final Logger log = Logger.getLogger(
	    FlatBitmapFontWriter.class.getName());
    
    public FlatBitmapFontWriter(BitmapFontWriterSPI originatingProvider) {
	super(originatingProvider);
    }

    @Override
    public void write(BitmapFont font) throws IOException {
	if (output == null) {
	    throw new IllegalStateException("output == null!");
	}
	
	if (font == null) {
	    throw new IllegalArgumentException("font == null!");
	}
	
	// write MAGIC NUMBER (8 bytes)
	output.writeLong(FlatBitmapFontReader.MAGIC_NUM);
	// collect the defined characters
	BitmapCharacter[] chars = font.definedChars();
	// write UTF string contains map of the font (characters)
	StringBuffer buf = new StringBuffer(chars.length);
	// The map and the width table are written in the same order, so index i in both describes the
	// same glyph.
	for (BitmapCharacter bc : chars) {
	    buf.append(bc.charValue());
	}
	String fontMap = buf.toString();
	// writeUTF limits the encoded map to 65535 bytes; a longer map makes it throw.
	output.writeUTF(fontMap);
	
	output.writeInt(chars.length);
	// write width of each character in bitmapped font
	for (BitmapCharacter bc : chars) {
	    // Only the low 8 bits of the width are stored, and the reader takes them back unsigned.
	    output.writeByte(bc.getWidth());
	}
	
	// get bitmap of whole tile set
	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	try {
	    ImageIO.write(
		font.getBitmapTilesetImage(), "png",
		baos);
	} catch (BitmapFontTransformationException ex) {
	    IOException iox = new IOException("Unable to get bitmap tileset image.");
	    iox.initCause(ex);
	    throw iox;
	} catch (IOException ex) {
	    throw ex;
	}
	
	// The length prefix lets a reader take exactly this many image bytes.
	output.writeInt(baos.size());
	output.write(baos.toByteArray());
	
	// data successfully wrote.
	output.flush();
	baos = null;
	
	log.info("Bitmap font was successfully encoded!\n" +
		"Number of supported font characters: " + chars.length + 
		"\nFont map: " + fontMap);
    }
}
