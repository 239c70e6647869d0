package app.image.decode;

import lib.common.internal.memory.MemoryScope;

/**
 * The memory a reader may take for one request, in bytes: the effective limit of the image's
 * memory scope (set from the load options), or no limit when the scope has none.
 */
public final class MemoryLimits {
    private final long limit;

    MemoryLimits(MemoryScope scope) {
        int megabytes = scope == null ? 0 : scope.getEffectiveLimit();
        this.limit = megabytes > 0 ? MemoryScope.megabytesToBytes(megabytes) : Long.MAX_VALUE;
    }

    public long getLimit() {
        return this.limit;
    }
}
