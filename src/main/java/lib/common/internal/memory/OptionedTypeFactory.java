/*
 * Holds an element type, a memory scope, bounds, a flag and an extra object, and builds a new
 * ArrayBuffer from them on each createBuffer call.
 */
package lib.common.internal.memory;

import lib.common.geometry.IntRectangle;
import app.buffer.store.ArrayBuffer;
import app.reflect.resolve.ClassResolver;
import app.arrays.dynamic.AppConfig;

final class OptionedTypeFactory extends MemoryScope.BufferRequest
{
    private Class type;
    private MemoryScope allocator;
    private IntRectangle bounds;
    private boolean enabled;
    private Object extra;

    OptionedTypeFactory(MemoryScope owner, Class type, MemoryScope allocator, IntRectangle bounds, boolean rewinded, Object extra)
    {
        this.type = type;
        this.allocator = allocator;
        this.bounds = bounds;
        this.enabled = rewinded;
        this.extra = extra;
    }

    @Override
    public final ArrayBuffer createBuffer()
    {
        // The type is resolved and the configuration is read on each call, not at construction, so
        // each buffer gets the configuration current when it is created.
        return new ArrayBuffer(new ClassResolver().resolve(type),
            AppConfig.current(),
            allocator,
            bounds,
            enabled,
            extra
        );
    }
}
