package ng.tools.font.io.spi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * Registry of service providers by category. Takes the place of the JDK's
 * javax.imageio.spi.ServiceRegistry, which since Java 9 accepts only the Image I/O
 * categories and so no longer the bitmap font ones.
 */
public class ServiceRegistry {

    /**
     * Providers of each category by their class, in the order they were registered.
     */
    private final Map<Class, Map<Class, Object>> categories = new LinkedHashMap<Class, Map<Class, Object>>();

    /**
     * Only the categories given here are known; any other category makes later lookups throw
     * IllegalArgumentException. A repeated category keeps its first position but gets a new empty
     * map.
     */
    public ServiceRegistry(Iterator categories) {
        while (categories.hasNext()) {
            this.categories.put((Class) categories.next(), new LinkedHashMap<Class, Object>());
        }
    }

    /**
     * Finds the providers of a category that the class loader's META-INF/services lists name.
     */
    public static Iterator lookupProviders(Class providerClass, ClassLoader loader) {
        return ServiceLoader.load(providerClass, loader).iterator();
    }

    public Iterator getCategories() {
        return categories.keySet().iterator();
    }

    /**
     * Adds the provider to every category it is an instance of. A provider of the same class
     * already there is replaced.
     */
    public void registerServiceProvider(Object provider) {
        // A provider implementing several categories is added to each; one matching none is
        // dropped without notice.
        for (Map.Entry<Class, Map<Class, Object>> category : categories.entrySet()) {
            if (category.getKey().isInstance(provider)) {
                // Keyed by concrete class, so a second instance of the same class replaces the
                // first but keeps the first's place in the order.
                category.getValue().put(provider.getClass(), provider);
            }
        }
    }

    public void deregisterServiceProvider(Object provider, Class category) {
        Map<Class, Object> providers = getProviders(category);
        // Only the very instance registered is removed; another instance of the same class leaves
        // the entry in place. An unknown category throws.
        if (providers.get(provider.getClass()) == provider) {
            providers.remove(provider.getClass());
        }
    }

    /**
     * useOrdering is not used; providers come in registration order. The copy lets callers iterate
     * while providers are registered or removed.
     */
    public Iterator getServiceProviders(Class category, boolean useOrdering) {
        return new ArrayList<Object>(getProviders(category).values()).iterator();
    }

    /**
     * Gets the providers of the category that the filter accepts.
     */
    public Iterator getServiceProviders(Class category, Filter filter, boolean useOrdering) {
        // Collected into a fresh list, so the result doesn't change with later registrations.
        ArrayList<Object> res = new ArrayList<Object>();
        for (Object provider : getProviders(category).values()) {
            if (filter.filter(provider)) {
                res.add(provider);
            }
        }
        return res.iterator();
    }

    private Map<Class, Object> getProviders(Class category) {
        Map<Class, Object> providers = categories.get(category);
        if (providers == null) {
            throw new IllegalArgumentException("category unknown: " + category);
        }
        return providers;
    }

    /**
     * Chooses the providers that getServiceProviders returns.
     */
    public interface Filter {
        boolean filter(Object provider);
    }
}
