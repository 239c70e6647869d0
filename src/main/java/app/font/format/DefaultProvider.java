package app.font.format;

import app.collections2.SortedCollection;
import app.image.collections.HashStrategyFactory;

/**
 * A set of routines to get default data.
 */
public final class DefaultProvider {
    /**
     * Provides a default SortedCollection that can be used without additional configuration.
     * 
     * @return An instance of SortedCollection configured with default settings.
     */
    public static SortedCollection getDefaultFactory() {
        // Callers see only the SortedCollection type, not the strategy class behind it.
        return HashStrategyFactory.createHashStrategy();
    }
}
