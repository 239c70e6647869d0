package app.graphics;

/**
 * Anchor for class-relative resource lookups: a name without a leading slash resolves against
 * this package.
 */
public final class ResourceAnchor {
    private ResourceAnchor() {
    }
}
