package ng.tools.font.io.spi;

import java.io.IOException;

import ng.tools.font.BitmapFont;
import ng.tools.font.io.BitmapFontWriter;

/**
 * A service provider object for BitmapFontWriter interface. Serves, together
 * with other providers, as the factory for the writer objects. 
 */
public abstract class BitmapFontWriterSPI extends BitmapFontReaderWriterSPI { 
    
    /**
     * For subclasses only.
     */
    protected BitmapFontWriterSPI() { }
    
    /**
     * Creates corresponding BitmapFontWriterSPI instance.
     *
     * @param vendorName the vendor name, non-<code>null</code>.
     * @param version a version identifier, non-<code>null</code>.
     * @param writerClassName FQN of the corresponing BitmapFontWriter 
     *  implementation class, non-<code>null</code>.
     * @param names non-<code>null</code>array of names for these type
     *  of provider.
     * @param suffixes a non-<code>null</code>array of file suffixes 
     *  associated with hese type of provider output files.
     * @param MIMETypes a non-<code>null</code> array of MIME types associated 
     *  with this type of provider output files.
     */
    public BitmapFontWriterSPI(final String vendorName, 
                               final String version, 
                               final String[] names, 
                               final String[] suffixes, 
                               final String[] MIMETypes, 
                               final String writerClassName) {
        // All arguments go to the shared reader/writer base unchanged, in this order. A writer SPI
        // can therefore hand over the same array instances as its reader, as
        // FlatBitmapFontWriterSPI does with FlatBitmapFontReaderSPI's arrays.
        super(vendorName, version, names, suffixes, MIMETypes, writerClassName);
    }
    
    /**
     * Checks, for given bitmap font instance, if it can encode it (given it's 
     * internal representation - see BitmapFont class - and the implementation
     * of this SPI). 
     *
     * @param font the font to be encoded.    
     *
     * @return true, if caller can successfully encode the font into an output
     *  stream managed by a BitmapFontOutputStream instance. Otherwise - false. 
     */
    public abstract boolean canEncodeBitmapFont(BitmapFont font);
    
    /**
     * Creates a new instance of the BitmapFontWriter interface. The
     * <code>extension</code> object can be used as a parametrization for 
     * the new object. Useful for hardware acceleration, multithread 
     * instance creation, etc. To realise the particular behavior, a specific 
     * BitmapFontWriterSPI implementation is to be created. The content of 
     * standard BitmapFontWriterSPI is not interpreted by any of the methods 
     * in this abstract class, but by the particular BitmapFontWriter.
     * 
     * @param extension the output parameter object subclass, contract for 
     *  which is defined by particular subclasses of this abstract class. 
     *  Note that the Implementations may choose to disregard this argument. 
     *  Can be <code>null</code>.
     * @throws IOException if a problem occurs during the writer creation.
     *  
     * @return new instance of BitmapFontWriter. 
     */
    public abstract BitmapFontWriter createWriterInstance(Object extension) throws IOException;
    
    /**
     * Creates a new instance of the BitmapFontWriter interface. 
     * 
     * @throws IOException if a problem occurs during the writer creation.
     *  
     * @return new instance of BitmapFontWriter. 
     */
    public BitmapFontWriter createWriterInstance() throws IOException {
        // This passes a null extension, which createWriterInstance(Object) must accept. The shown
        // FlatBitmapFontWriterSPI and MultilinesBitmapFontWriterSPI ignore the argument, so for
        // them both overloads yield the same kind of writer.
        return createWriterInstance(null);
    }
}
