package ng.tools.font.io.impl;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import ng.tools.font.BitmapCharacter;
import ng.tools.font.BitmapFont;
import ng.tools.font.io.BitmapFontReader;
import ng.tools.font.io.spi.BitmapFontReaderSPI;

/**
 * 
 * DatasetFormat
 * <pre>
 * long  magic value for validation </br>
 * UTF   string description for font map </br>
 * int   number of characters </br>
 * byte  width of each character </br>
 * int   length of the encoded tileset image </br>
 * bytes encoded tileset image </br>
 * </pre>
 *
 */
public class FlatBitmapFontReader extends BitmapFontReader {

    /**
     * Must match the value written by FlatBitmapFontWriter and checked by
     * SeparatedBitmapFontFileOutputStream; changing it breaks compatibility with existing files.
     */
    public static final long MAGIC_NUM = 3343467955005489153L;
    private static final Logger log = Logger.getLogger(
	    FlatBitmapFontReader.class.getName());

    public FlatBitmapFontReader(BitmapFontReaderSPI originator) {
	super(originator);
    }

    @Override
    public BitmapFont read() throws IOException {
	if (input == null) {
	    throw new IllegalStateException("input sources == null!");
	}
	// first 8 bytes - the magic value
	long magic = input.readLong();
	if (magic != MAGIC_NUM) {
	    throw new IllegalArgumentException("Invalid magic value for BFD file.");
	}
	// next part is UTF string definition for font map
	String fontMap = input.readUTF();
	// next integer for number of characters that could be defined
	int charCount = input.readInt();
	// assume that length of the font map is equal to the number
	// of characters
	if (fontMap.length() != charCount) {
	    // The map holds one char per glyph, so a mismatch means the width table and glyphs would
	    // not line up.
	    throw new IllegalArgumentException("Font map lenght != number of " +
		    "characters!");
	}
	// number of bytes that should be read as maxWidth values
	byte[] charSizes = new byte[charCount];
	input.readFully(charSizes);
	// next 4 bytes represents a value of the length (in bytes) of
	// the encoded image of the bitmap font (of characters)
	int bitmapSize = input.readInt();
	// A negative size is rejected here; an oversized size fails with an EOF error while the bitmap
	// is read.
	if (bitmapSize < 0) {
	    throw new IllegalArgumentException("Invalid bitmap size: " + bitmapSize);
	}
	// next just read a bitmapSize bytes!
	byte[] bitmap = readBitmap(bitmapSize);
	// all data (dataset) were successfully read.
	// lets construct font and parse
	// read bitmap tile set
	BufferedImage image = ImageIO.read(new ByteArrayInputStream(bitmap));
	
	// Glyphs lie side by side in one row, so the image width must equal the sum of the widths,
	// e.g. widths 5, 6 and 7 need an 18-pixel image.
	int totalWidth = 0;
	for (int charSize : charSizes) {
	    totalWidth += charSize & 0xFF;
	}
	
	// ImageIO.read returns null for data it cannot decode, so in that case this line throws
	// NullPointerException.
	int imageWidth = image.getWidth();
	if (imageWidth != totalWidth) {
	    throw new IllegalArgumentException(String.format("Bitmap font's image dimensions doesn't equal " +
	    		"to the sum of characters dimensions.\nImage width: %1$d, font's characters summary " +
	    		"width: %2$d", imageWidth, totalWidth));
	}
	
	// FONT parameters
	int fontHeight = image.getHeight();
	// The height is split evenly with the extra pixel going to descent, e.g. a height of 15 gives
	// ascent 7 and descent 8.
	int ascent = fontHeight / 2;
	// create a font instance
	BitmapFont bf = new BitmapFont(0, ascent, fontHeight - ascent);
	
	// read characters, immediately add them to the font
	populateCharacterSet(bf, image, fontMap, charSizes, fontHeight);
	
	log.info("Bitmapped font definition was successfully parsed.\n" + 
		"Number of characters decoded: " + charCount + 
		"\nFont map: " + fontMap);
	
	return bf;
    }
    
    
    /*----- HELPERS ------ */
    
    /*
     * Reads the specified number of bytes of the encoded image from the
     * input stream in portions, so only data actually present is buffered.
     */
    private byte[] readBitmap(int bitmapSize) throws IOException {
	// The buffer grows only as bytes actually arrive, so a huge declared size cannot force a big
	// allocation before EOF is hit.
	ByteArrayOutputStream bitmapBuf = new ByteArrayOutputStream(
		Math.min(bitmapSize, 8192));
	int remaining = bitmapSize;
	while (remaining > 0) {
	    byte[] chunk = new byte[Math.min(remaining, 8192)];
	    input.readFully(chunk);
	    bitmapBuf.write(chunk, 0, chunk.length);
	    remaining -= chunk.length;
	}
	return bitmapBuf.toByteArray();
    }
    
    /*
     * Reads dataset of all defined characters, decodes each character and create
     * an instance of BitmapCharacter. Immediately adds new character to the 
     * specified character set.
     */
    private void populateCharacterSet(BitmapFont bf, BufferedImage bitmap, 
	    String fontMap, byte[] charSizes, int fontHeight) {
	
	BitmapFont.CharacterSet set = bf.getCharSet();
	// font parameters
	int ascent = fontHeight / 2;
	int descent = fontHeight - ascent;
	// x is the left edge of the current glyph in the strip; it advances by each width, e.g. widths
	// 5 and 6 give x = 0, then 5.
	int x = 0;
	// read chars
	for (int i = 0; i < charSizes.length; i++) {
	    // Width bytes are read unsigned, so widths up to 255 come back whole.
	    int width = charSizes[i] & 0xFF;
	    BitmapCharacter bc = new BitmapCharacter(fontMap.charAt(i));
	    bc.setX(x);
	    bc.setY(0);
	    bc.setWidth(width);
	    bc.setHeight(fontHeight);
	    bc.setAscent(ascent);
	    bc.setDescent(descent);
	    // The advance leaves one pixel of spacing after each glyph.
	    bc.setAdvanceWidth(width + 1);
	    // create a new subimage instance from the bitmap
	    bc.setBitmap(bitmap.getSubimage(x, 0, width, fontHeight));
	    set.add(bc);
	    x += width;
	}
    }
}
