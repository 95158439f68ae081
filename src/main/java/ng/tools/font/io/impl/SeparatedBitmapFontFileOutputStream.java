package ng.tools.font.io.impl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.Date;

/**
 * That stream represents the output file-sets encoder into three separate files.
 * Map-file contains font's map declaration. Sizes-file contains the widths
 * of the font's characters. Image-file is a tileset image for the set of
 * defined character in the font.
 *
 */
public class SeparatedBitmapFontFileOutputStream extends OutputStream {

    /**
     * Buffers a flat-format stream in memory and on flush splits it into a map text file, a width
     * list file and the raw image file.
     */
    private File fontMap;
    private File fontSizes;
    private File fontImage;
    private String definitionsDelimiter;
    private boolean closed;
    private ByteArrayOutputStream buffer;

    /**
     * Creates an instance of <code>SeparatedBitmapFontFileOutputStream</code>
     * with specific files for each event. Note: neither of specified file can't
     * be <code>null</code>. Method <code>flush</code> writes and closes all
     * specified files.
     */
    public SeparatedBitmapFontFileOutputStream(File fontMap, File fontSizes,
	    File fontImage, String fontSizesDelimiter) {
	if (fontMap == null) {
	    throw new IllegalArgumentException("fontMap == null!");
	}
	if (fontSizes == null) {
	    throw new IllegalArgumentException("fontSizes == null!");
	}
	if (fontImage == null) {
	    throw new IllegalArgumentException("fontImage == null!");
	}
	if (fontSizesDelimiter == null) {
	    // A null delimiter means widths are separated by commas.
	    definitionsDelimiter = ",";
	} else {
	    definitionsDelimiter = fontSizesDelimiter; 
	}
	
	this.fontImage = fontImage;
	this.fontMap = fontMap;
	this.fontSizes = fontSizes;
	buffer = new ByteArrayOutputStream();
    }
    
    public SeparatedBitmapFontFileOutputStream(File fontMap, File fontSizes,
	    File fontImage) {
	this(fontMap, fontSizes, fontImage, null);
    }

    @Override
    public void write(int b) throws IOException {
	buffer.write(b);
    }

    /**
     * Writes all sets into appropriate files.
     * @throws IOException 
     */
    @Override
    public void flush() throws IOException {
	if (closed) {
	    throw new IOException("Unable to flush. Stream is already closed!");
	}
	
	// check that all files exists. If they aren't create parent dirs
	if (fontMap.getParentFile() != null && !fontMap.getParentFile().exists()) {
	    fontMap.getParentFile().mkdirs();
	}
	if (fontImage.getParentFile() != null && !fontImage.getParentFile().exists()) {
	    fontImage.getParentFile().mkdirs();
	}
	if (fontSizes.getParentFile() != null && !fontSizes.getParentFile().exists()) {
	    fontSizes.getParentFile().mkdirs();
	}
	
	// The whole buffer is parsed from the start on every flush, so repeated flushes rewrite all
	// three files with the same content.
	DataInputStream data = new DataInputStream(
		new ByteArrayInputStream(buffer.toByteArray()));
	
	// check MAGIC NUMBER
	if (data.readLong() != FlatBitmapFontReader.MAGIC_NUM) {
	    // Only the flat format is accepted; the multiline format has a different magic value and
	    // is rejected.
	    throw new IOException("Unsupported font data format!");
	}
	
	// prepare font's maps data
	String lineSeparator = System.getProperty("line.separator");
	StringBuffer mapBuf = new StringBuffer("# This is automatically generated font map.");
	mapBuf.append(lineSeparator);
	mapBuf.append("# Generated at: ").append(new Date()).append(lineSeparator);
	mapBuf.append(data.readUTF());
	
	// prepare font's sizes data
	StringBuffer defBuf = new StringBuffer("# This is automatically generated font characters definitions.");
	defBuf.append(lineSeparator);
	defBuf.append("# Generated at: ").append(new Date()).append(lineSeparator);
	int charsCount = data.readInt();
	for (int i = 0; i < charsCount; i++) {
	    // read() returns the width byte as 0 to 255, and -1 once the data runs out.
	    defBuf.append(data.read());
	    // add delimiter except after the last one
	    if (i + 1 < charsCount) {
		defBuf.append(definitionsDelimiter);
	    }
	}
	
	// flush font map data into file
	OutputStreamWriter writer = new OutputStreamWriter(
		new FileOutputStream(fontMap), Charset.forName("UTF-8"));
	try {
	    writer.write(mapBuf.toString());
	} finally {
	    writer.close();
	}
	// flush font's characters definitions
	FileWriter fw = new FileWriter(fontSizes);
	try {
	    fw.write(defBuf.toString());
	} finally {
	    fw.close();
	}
	
	// load encoded image bytes
	int bitmapSize = data.readInt();
	// The size is checked against the bytes left, so a corrupt length cannot force a huge array.
	if (bitmapSize < 0 || bitmapSize > data.available()) {
	    throw new IOException("Invalid bitmap size: " + bitmapSize);
	}
	byte[] bitmap = new byte[bitmapSize];
	data.readFully(bitmap);
	
	// write
	FileOutputStream fos = new FileOutputStream(fontImage);
	try {
	    fos.write(bitmap);
	} finally {
	    fos.close();
	}
    }

    /**
     * Closes all resources, used by this stream.
     */
    @Override
    public void close() throws IOException {
	if (closed) {
	    return;
	}
	
	// close flushes first, so the files are written on close; a failed flush leaves the stream
	// open.
	flush();
	closed = true;
	buffer.close();
	buffer = null;
	fontImage = null;
	fontMap = null;
	fontSizes = null;
    }
    
}
