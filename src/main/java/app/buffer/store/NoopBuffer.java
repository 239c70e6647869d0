/*
 * A buffer whose length hook does nothing, so setPosition only stores the value while release
 * still returns the notifier key.
 */
package app.buffer.store;

import lib.common.internal.memory.MemoryScope;
import app.arrays.dynamic.AppConfig;

public class NoopBuffer extends BufferBase
{
    public NoopBuffer(AppConfig notifier, MemoryScope source)
    {
        super(notifier, source);
    }

    // Empty implementation - called when length is updated.
    @Override
    protected final void onLengthChanged(long oldLength, long newLength)
    {
    }
}
