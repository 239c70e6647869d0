/*
 * Keeps one DeferredOps per DocumentContext, created lazily and cached as the context's root
 * object. enter and exit bracket a batch by raising and lowering a depth counter; while depth is
 * above zero, schedule queues font models instead of notifying. The exit that brings depth back to
 * zero notifies each queued model's document change listener and empties the queue, so calls to
 * enter and exit must pair up.
 */
package xmp.core.node;

import app.collections.dictionary.ChainedDictionary;
import app.number.value.DocumentContext;
import app.number.value.DocumentPropertyHolder;
import lib.common.cidfont.Type1FontModel;

/**
 * Collects font models while a batch is open and flushes them when the outermost batch ends.
 */
public final class DeferredOps
{

    private ChainedDictionary<Type1FontModel, Type1FontModel> pending = new ChainedDictionary<>();
    /**
     * Count of open nested batches; zero means schedule notifies at once.
     */
    private int depth;

    private DeferredOps(DocumentContext owner)
    {
        depth = 0;
    }

    public static DeferredOps forContext(DocumentContext holder)
    {
        if (holder.getRootObject() == null)
        {
            DeferredOps im = new DeferredOps(holder);
            holder.setRootObject(im);
        }

        return holder.getRootObject();
    }

    private static void flushOne(Type1FontModel t)
    {
        // Models whose document has no change listener are skipped.
        if (t.getDocument().getChangeListener() != null)
            t.getDocument().getChangeListener().onChanged();
    }

    public final void schedule(Type1FontModel t)
    {
        if (isActive())
        {
            // Keyed by the model itself, so one model scheduled twice in a batch holds one entry.
            pending.set(t, t);
            return;
        }
        flushOne(t);
    }

    public final void exit()
    {
        if (--depth == 0)
        {
            for (Type1FontModel f : pending.getValues())
                flushOne(f);
            // Cleared after flushing so the next batch starts empty.
            pending.clear();
        }
    }

    public final void enter()
    {
        ++depth;
        new DocumentPropertyHolder();
    }

    public final boolean isActive()
    {
        return depth > 0;
    }

}
