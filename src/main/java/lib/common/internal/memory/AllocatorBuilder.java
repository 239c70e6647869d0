/*
 * Each call makes a new child of MemoryScope.ROOT and, when an options object is given, sets its
 * limit from a value read from that object. A null argument leaves the child with no limit set
 * here.
 */
package lib.common.internal.memory;

import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.PaintAttributes;

/**
 * Creates child memory scopes of the root scope, limited by the given options.
 */
public final class AllocatorBuilder
{
    public static MemoryScope fromConfig(AbstractImageOptions maxSequencerCount)
    {
        MemoryScope mainCache = MemoryScope.ROOT.createChild();
        if (maxSequencerCount != null){
            // The image options' depth serves as the limit.
            mainCache.setLimit(maxSequencerCount.getDepth());
        }
        return mainCache;
    }
    public static MemoryScope fromOptions(PaintAttributes maxSequencerCount)
    {
        MemoryScope mainCache = MemoryScope.ROOT.createChild();
        if (maxSequencerCount != null){
            // Paint attributes supply the limit directly.
            mainCache.setLimit(maxSequencerCount.getLimit());
        }
        return mainCache;
    }
}
