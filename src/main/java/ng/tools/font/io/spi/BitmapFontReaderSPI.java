package ng.tools.font.io.spi;

import java.io.IOException;

import ng.tools.font.io.BitmapFontReader;
import ng.tools.font.io.stream.BitmapFontInputStream;

/**
 * A service provider object for BitmapFontReader interface. Serves, together
 * with other providers, as the factory for the reader objects.
 */
public abstract class BitmapFontReaderSPI extends BitmapFontReaderWriterSPI {

    /**
     * Creates corresponding BitmapFontReaderSPI instance; the arguments are
     * those of BitmapFontWriterSPI, with the reader's class name last.
     */
    public BitmapFontReaderSPI(final String vendorName,
                               final String version,
                               final String[] names,
                               final String[] suffixes,
                               final String[] MIMETypes,
                               final String readerClassName) {
        // All six values go unchanged to the common base; the reader's class name becomes its
        // pluginClassName.
        super(vendorName, version, names, suffixes, MIMETypes, readerClassName);
    }

    /**
     * Checks whether the data at the stream's position is in the format of this provider.
     *
     * @param source the stream to look into.
     * @return true, if a reader of this provider can decode the stream.
     * @throws IOException if the stream can't be read.
     */
    public abstract boolean canDecodeInput(BitmapFontInputStream source) throws IOException;

    /**
     * Creates a new instance of the BitmapFontReader interface.
     *
     * @param extension a parameter object that implementations may use or disregard;
     *  can be <code>null</code>.
     * @throws IOException if a problem occurs during the reader creation.
     * @return new instance of BitmapFontReader.
     */
    public abstract BitmapFontReader createReaderInstance(Object extension) throws IOException;

    /**
     * Creates a new instance of the BitmapFontReader interface.
     *
     * @throws IOException if a problem occurs during the reader creation.
     * @return new instance of BitmapFontReader.
     */
    public BitmapFontReader createReaderInstance() throws IOException {
        // Passes null, which createReaderInstance(Object) must accept as its doc allows, so a
        // provider relying on an extension object has to cope without one.
        return createReaderInstance(null);
    }
}
