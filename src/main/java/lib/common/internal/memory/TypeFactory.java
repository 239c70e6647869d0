package lib.common.internal.memory;

import app.buffer.store.ArrayBuffer;
import app.arrays.dynamic.AppConfig;

/**
 * Defers building an ArrayBuffer of a fixed element count until createBuffer is called.
 */
final class TypeFactory extends MemoryScope.BufferRequest
{
    private Class type;
    private MemoryScope allocator;
    private int count;
    private boolean enabled;
    private Object extra;

    TypeFactory(MemoryScope owner, Class type, MemoryScope allocator, int len, boolean rewinded, Object extra)
    {
        this.type = type;
        this.allocator = allocator;
        this.count = len;
        this.enabled = rewinded;
        this.extra = extra;
    }

    @Override
    public final ArrayBuffer createBuffer()
    {
        // Each call builds a new buffer and reads AppConfig.current() at call time, not when this
        // request was constructed.
        return new ArrayBuffer<>(type,
            AppConfig.current(),
            allocator,
            count,
            enabled,
            extra
        );
    }
}
