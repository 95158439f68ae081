package ng.tools.font.io.spi;

import ng.tools.font.io.stream.BitmapFontOutputStream;

/**
 * A service provider of BitmapFontOutputStream instances over output targets of one class.
 */
public abstract class BitmapFontOutputStreamSPI {

    protected Class outputClass;
    protected String vendorName;
    protected String version;

    /**
     * The arguments are stored as given, without checks; createOutputStreamInstance is meant for
     * targets that are instances of outputClass.
     */
    public BitmapFontOutputStreamSPI(final Class outputClass, final String vendorName, final String version) {
        this.outputClass = outputClass;
        this.vendorName = vendorName;
        this.version = version;
    }

    /**
     * Gets the class of the output targets this provider accepts.
     */
    public Class getOutputClass() {
        // Unlike the input provider, createOutputStreamInstance declares no IOException, so
        // creation failures must be unchecked.
        return outputClass;
    }

    /**
     * Creates a stream writing to the given output, an instance of the output class.
     */
    public abstract BitmapFontOutputStream createOutputStreamInstance(Object output);
}
