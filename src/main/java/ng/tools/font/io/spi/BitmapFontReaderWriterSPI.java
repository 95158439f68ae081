package ng.tools.font.io.spi;

/**
 * Common base of the reader and writer service providers: who made the plug-in, and the format
 * names, file suffixes and MIME types it handles.
 */
public abstract class BitmapFontReaderWriterSPI {

    protected String vendorName;
    protected String version;
    protected String[] names;
    protected String[] suffixes;
    protected String[] MIMETypes;
    protected String pluginClassName;

    /**
     * For subclasses only.
     */
    protected BitmapFontReaderWriterSPI() { }

    /**
     * The arrays are kept by reference, not copied, so a later change by the caller changes what
     * this provider reports.
     */
    public BitmapFontReaderWriterSPI(final String vendorName,
                                     final String version,
                                     final String[] names,
                                     final String[] suffixes,
                                     final String[] MIMETypes,
                                     final String pluginClassName) {
        this.vendorName = vendorName;
        this.version = version;
        this.names = names;
        this.suffixes = suffixes;
        this.MIMETypes = MIMETypes;
        this.pluginClassName = pluginClassName;
    }

    /**
     * Gets the names of the formats this provider handles, e.g. "fbfd".
     * @return array of format names.
     */
    public String[] getFormatNames() {
        // Returns the stored array itself; changing its elements changes this provider's format
        // names.
        return names;
    }
}
