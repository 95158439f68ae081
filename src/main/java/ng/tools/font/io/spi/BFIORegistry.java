/*
 * Keeps one shared registry of bitmap font providers in four categories: readers, writers, input
 * streams and output streams. The static initializer fills the category list and then builds the
 * instance. The constructor registers the built-in providers first and then those found through
 * the current thread's context class loader. Callers reach it through getDefaultInstance.
 */
package ng.tools.font.io.spi;

import java.util.Iterator;
import java.util.Vector;

import ng.tools.font.io.spi.impl.ByteBufferBitmapFontInputStreamSPI;
import ng.tools.font.io.spi.impl.ByteBufferBitmapFontOutputStreamSPI;
import ng.tools.font.io.spi.impl.FlatBitmapFontReaderSPI;
import ng.tools.font.io.spi.impl.FlatBitmapFontWriterSPI;
import ng.tools.font.io.spi.impl.OutputStreamBitmapFontOutputStreamSPI;

/**
 * Core BitmapFont IO registry. Follows the JDK service
 * registry rules.   
 */
public class BFIORegistry extends ServiceRegistry { 
    
    /**
     * Must be filled before the registry is built, because the constructor reads it; the static
     * block below adds the categories first and constructs the instance last.
     */
    private static final Vector initialCategories = new Vector(4);
    private final static BFIORegistry registry; 
    
    static { 
        initialCategories.add(BitmapFontReaderSPI.class); 
        initialCategories.add(BitmapFontWriterSPI.class);
        initialCategories.add(BitmapFontInputStreamSPI.class);
        initialCategories.add(BitmapFontOutputStreamSPI.class);
        
        registry = new BFIORegistry(); 
    } 

    private BFIORegistry() { 
        super(initialCategories.iterator()); 
        registerStandardSpis();
        registerApplicationClasspathSpis();
    } 

    public static BFIORegistry getDefaultInstance() { 
        return registry; 
    } 

    private void registerStandardSpis() { 
        registerServiceProvider(new ByteBufferBitmapFontInputStreamSPI());
        registerServiceProvider(new FlatBitmapFontReaderSPI());
        registerServiceProvider(new ByteBufferBitmapFontOutputStreamSPI());
        registerServiceProvider(new OutputStreamBitmapFontOutputStreamSPI());
        registerServiceProvider(new FlatBitmapFontWriterSPI());
    } 

    public void registerApplicationClasspathSpis() { 
        // For each category, every provider returned by lookupProviders for the context class
        // loader is registered.
        ClassLoader loader = Thread.currentThread().getContextClassLoader(); 
        Iterator categories = getCategories(); 
        while (categories.hasNext()) { 
            Class c = (Class)categories.next(); 
            Iterator riter = ServiceRegistry.lookupProviders(c, loader); 
            while (riter.hasNext()) { 
                registerServiceProvider(riter.next()); 
            } 
        } 
    } 
}
