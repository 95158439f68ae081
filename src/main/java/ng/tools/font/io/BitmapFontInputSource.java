package ng.tools.font.io;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Supplies the whole encoded font at once; BitmapFontIO.read picks its stream factory by the
 * ByteBuffer class.
 */
public interface BitmapFontInputSource {
    
    /**
     * Returns full dataset of the font in one <code>ByteBufer</code>
     * instance.
     * @return bufer containing font definition data.
     * @throws IOException if an error occurs.
     */
    public ByteBuffer getFontData() throws IOException;
}
