/*
 * Holds the shared context for one document: named properties in a map, the document and root
 * object, and two lazily built objects. Document and root object stay null until their setters
 * run.
 */
package app.number.value;

import xmp.core.node.DeferredOps;
import lib.common.cidfont.GlyphCache;
import app.cache.objects.ObjectMap;
import app.cache.CacheRegistry;

/**
 * Holds named properties and references to the document, the root object
 * and the helper used while a pdf document object is processed.
 */
public class DocumentPropertyHolder implements DocumentContext {
    private GlyphCache document;
    /**
     * Keys are stored as given; setting an existing key goes through store, and a missing key is
     * looked up through lookup.
     */
    private ObjectMap<String, Object> properties = new ObjectMap<String, Object>();
    private DeferredOps rootObject;
    private CacheRegistry helper;
    private FontStreamCache fontCache;
    private ChangeListener changeListener;

    public DocumentPropertyHolder() {
    }

    public Object getProperty(String key) {
        return properties.lookup(key);
    }

    public void setProperty(String key, Object value) {
        properties.store(key, value);
    }

    public void setDocument(GlyphCache document) {
        this.document = document;
    }

    public DeferredOps getRootObject() {
        return rootObject;
    }

    public CacheRegistry getHelper() {
        // Built on the first call and reused afterwards, so every caller gets the same registry.
        if (helper == null)
            helper = CacheRegistry.createNew();
        return helper;
    }

    public void setRootObject(DeferredOps rootObject) {
        this.rootObject = rootObject;
    }

    public GlyphCache getDocument() {
        return document;
    }

    public ChangeListener getChangeListener() {
        return changeListener;
    }

    public FontStreamCache getFontCache() {
        // Created on first request; later calls return this same cache, so fonts share one set of
        // streams.
        if (fontCache == null)
            fontCache = new FontStreamCache();
        return fontCache;
    }
}
