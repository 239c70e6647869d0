package docs.imaging.engine.internal.graphics.core.resources;

/**
 * The resource cache of the current render, one per thread. reset() drops it, so the next
 * getInstance() starts a new, disabled cache.
 */
public final class ResourceCache {
    private static final ThreadLocal<ResourceCache> current = new ThreadLocal<>();

    private boolean enabled;

    private ResourceCache() {
    }

    public static ResourceCache getInstance() {
        ResourceCache cache = current.get();
        if (cache == null) {
            cache = new ResourceCache();
            current.set(cache);
        }
        return cache;
    }

    public static void reset() {
        current.remove();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
