package app.number.value;

import app.collections.dictionary.ChainedDictionary;

/**
 * Font file streams shared within one document context, keyed by the font's version string.
 */
public class FontStreamCache {
    private final ChainedDictionary<String, Object> store = new ChainedDictionary<String, Object>();

    public ChainedDictionary<String, Object> getStore() {
        return store;
    }
}
