package ng.tools.font.io.impl;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import ng.tools.font.io.BitmapFontInputSource;
import ng.tools.packager.IResourceEntry;
import ng.tools.packager.ResourceEntryFactory;
import ng.tools.packager.ResourceEntryType;
import ng.tools.packager.input.SequencedDataInputSource;
import ng.tools.text.TextResourcesProcessor;
import ng.tools.text.TextResourcesReadParam;
import ng.tools.text.util.TextLine;

/**
 * Reads separate font file's components and combines them into flat font data.
 * Can be used to produce runtime font instance directly from development
 * font components.  
 */

public class SeparatedBitmapFontInputSource implements BitmapFontInputSource {

    /**
     * Used when the constructor gets a null delimiter. It separates the byte values in the sizes
     * file.
     */
    public static final String DEFAULT_DEFS_DELIMITER   = ",";    
    
    private Logger log = Logger.getLogger(SeparatedBitmapFontInputSource.class.getName());
    
    private URI fontMapURI;
    private URI fontSizesURI;
    private URI fontImageURI;
    private String definitionsDelimiter;
    
    /**
     * All three URIs must be non-null. They are later passed to new File(URI), which accepts only
     * absolute hierarchical "file" URIs and throws IllegalArgumentException for any other kind.
     */
    public SeparatedBitmapFontInputSource(final URI fontMapURI, final URI fontSizesURI, final URI fontImageURI, final String fontSizesDelimiter) {
        if (fontMapURI == null) {
            throw new IllegalArgumentException("fontMapURI == null!");
        }
        if (fontSizesURI == null) {
            throw new IllegalArgumentException("fontSizesURI == null!");
        }
        if (fontImageURI == null) {
            throw new IllegalArgumentException("fontImageURI == null!");
        }        
        if (fontSizesDelimiter == null) {
            definitionsDelimiter = DEFAULT_DEFS_DELIMITER;
        } else {
            definitionsDelimiter = fontSizesDelimiter;
        }
        this.fontImageURI = fontImageURI;
        this.fontMapURI   = fontMapURI;
        this.fontSizesURI = fontSizesURI;
    }    

    public SeparatedBitmapFontInputSource(final URI fontMapURI, final URI fontSizesURI, final URI fontImageURI) {
        this(fontMapURI, fontSizesURI, fontImageURI, null);
    } 
    
    /* (non-Javadoc)
     * @see ng.tools.font.io.BitmapFontInputSource#getFontData()
     */
    public ByteBuffer getFontData() throws IOException { 
        
        //  1.  read map
        String map = readFontMap();
        // The guard keeps the whole map from being concatenated into a string unless FINE logging
        // is on.
        if ( log.isLoggable(Level.FINE) ) {
            log.fine("Font map size: " + map.length() + "\nvalues: " + map); 
        }

        //  2.  read font sizes definition
        byte[] sizes = readSizes();
        if ( log.isLoggable(Level.FINE) ) {
            log.fine("Font character sizes readen. Number of characters defined: " + sizes.length);
        }
        
        // check map length and sizes definitions array match
        if (map.length() != sizes.length) {
            // Each map character needs exactly one size byte. The check runs before the bitmap is
            // read, so a mismatch never pays for that read.
            throw new IllegalStateException("Font map length doesn't equal to the length " +
            		"of the font sizes definition array! This can lead to unpredictable results.");
        }
        
        //  3.  read bitmap  
        byte[] bitmap = readBitmap();
        if ( log.isLoggable(Level.FINE) ) {
            log.fine("Bitmap data readen. Data length: " + bitmap.length);
        }
                
        //  4.  glue data together to a flat font format
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream daos = new DataOutputStream(baos);    
        // The layout is: the flat format's magic long, then the map as
        // modified UTF-8 with a 2-byte length, then an int count and that many size bytes, then an
        // int length and the bitmap bytes. For example, map "AB", 2 sizes and a 10-byte bitmap
        // give 8+4+4+2+4+10 = 32 bytes. writeUTF throws UTFDataFormatException if the encoded map
        // exceeds 65535 bytes.
        daos.writeLong(FlatBitmapFontReader.MAGIC_NUM);
        daos.writeUTF(map);
        daos.writeInt(sizes.length);
        for (int i=0; i<sizes.length; i++) { 
            daos.writeByte(sizes[i]);
        }
        daos.writeInt(bitmap.length);
        daos.write(bitmap);
        
        // The wrapped buffer starts at position 0, with the limit at the total written length.
        return ByteBuffer.wrap(baos.toByteArray());
    }

    // Bitmap
    private byte[] readBitmap() throws IOException {
        FileInputStream fis = new FileInputStream(new File(fontImageURI));
        try {
            byte[] buf = new byte[fis.available()];
            new DataInputStream(fis).readFully(buf);
            return buf;
        } finally {
            fis.close();
        }
    }
    
    // Sizes
    private byte[] readSizes() {
        ResourceEntryFactory factory = ResourceEntryFactory.getInstance();
        SequencedDataInputSource source = new SequencedDataInputSource();
        source.setFile(new File(fontSizesURI));
        source.setDelimiter(definitionsDelimiter);
        source.setDataType(ResourceEntryType.TYPE_BYTES_SEQUENCE.getType());
        IResourceEntry entry = factory.getResourceEntry(source);
        // This holds the byte values parsed from the delimited sizes file, one per character.
        return entry.getContent();
    }  
    
    // Map, supposing UTF-8 and plain conditional encoding 
    private String readFontMap() {
        TextResourcesReadParam readParam = new TextResourcesReadParam("UTF-8", 
                                                                      "plain.conditional");
        List<TextLine> res = TextResourcesProcessor.readResources(new File(fontMapURI), readParam);
        // Only the first line of the map file is used. If the processor returns no lines, get(0)
        // throws IndexOutOfBoundsException.
        return res.get(0).getValue();
    }    
}
