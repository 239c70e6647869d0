package app.number.value;

import xmp.core.node.DeferredOps;
import lib.common.cidfont.GlyphCache;
import app.cache.CacheRegistry;

/**
 * Gives access to the document, the root object, a helper and named properties.
 */
public interface DocumentContext {
    Object getProperty(String key);

    void setProperty(String key, Object value);

    /**
     * The named property, as getProperty gives it.
     */
    default Object getContextValue(String key) {
        return getProperty(key);
    }

    void setDocument(GlyphCache document);

    DeferredOps getRootObject();

    /**
     * DocumentPropertyHolder creates the helper on the first call and returns the same one
     * afterwards.
     */
    CacheRegistry getHelper();

    /**
     * The document's caches, as getHelper gives them.
     */
    default CacheRegistry getCacheRegistry() {
        return getHelper();
    }

    default CacheRegistry getCache() {
        return getHelper();
    }

    /**
     * Told when a font model of the document changes; null when the document has none.
     */
    ChangeListener getChangeListener();

    interface ChangeListener {
        void onChanged();
    }

    void setRootObject(DeferredOps rootObject);

    GlyphCache getDocument();

    /**
     * Font file streams shared by the fonts of this context.
     */
    FontStreamCache getFontCache();
}
