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
 * byte  number of characters per line </br>
 * int   number of characters </br>
 * byte  width of each character </br>
 * int   length of the encoded PNG tileset image </br>
 * bytes encoded PNG tileset image </br>
 * </pre>
 *
 */
public class MultilinesBitmapFontWriter extends BitmapFontWriter {

    /**
     * Different from the flat format's value, so the flat reader and the separated stream reject
     * this data.
     */
    public static final long MAGIC_NUM = 3343467955005554689L;
    private static final Logger log = Logger.getLogger(
	    MultilinesBitmapFontWriter.class.getName());

    public MultilinesBitmapFontWriter(BitmapFontWriterSPI originatingProvider) {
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
	output.writeLong(MAGIC_NUM);
	// collect the defined characters
	BitmapCharacter[] chars = font.definedChars();
	// write UTF string contains map of the font (characters)
	StringBuffer buf = new StringBuffer(chars.length);
	for (BitmapCharacter bc : chars) {
	    buf.append(bc.charValue());
	}
	String fontMap = buf.toString();
	output.writeUTF(fontMap);
	// write the number of character per line (number in byte)
	output.writeByte(font.getCharsPerLine());
	// Unlike the flat format, the per-line byte comes before the count; readers have to follow
	// this order.
	output.writeInt(chars.length);
	// write width of each character in bitmapped font
	for (BitmapCharacter bc : chars) {
	    // Widths are truncated to one byte, as in the flat format.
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

	// The image length prefix lets a reader take exactly the PNG bytes.
	output.writeInt(baos.size());
	output.write(baos.toByteArray());

	// data successfully wrote.
	output.flush();
	baos = null;

	log.info("Splitted bitmap font was successfully encoded!\n"
		+ "Number of supported font characters: " + chars.length + " characters per line: " + font.getCharsPerLine()
		+ "\nFont map: " + fontMap);

    }
}
