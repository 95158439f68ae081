package ng.tools.font.io.spi;

import java.io.IOException;

import ng.tools.font.io.stream.BitmapFontInputStream;

/**
 * A service provider of BitmapFontInputStream instances over input sources of one class.
 */
public abstract class BitmapFontInputStreamSPI {

    protected Class inputClass;
    protected String vendorName;
    protected String version;

    /**
     * The arguments are stored as given, without checks; createInputStreamInstance is meant for
     * inputs that are instances of inputClass.
     */
    public BitmapFontInputStreamSPI(final Class inputClass, final String vendorName, final String version) {
        this.inputClass = inputClass;
        this.vendorName = vendorName;
        this.version = version;
    }

    /**
     * Gets the class of the input sources this provider accepts.
     */
    public Class getInputClass() {
        // Callers can compare an input's class with this before handing it to
        // createInputStreamInstance.
        return inputClass;
    }

    /**
     * Creates a stream reading from the given input, an instance of the input class.
     */
    public abstract BitmapFontInputStream createInputStreamInstance(Object input) throws IOException;
}
