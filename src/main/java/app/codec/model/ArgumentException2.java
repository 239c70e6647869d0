package app.codec.model;

import lib.common.internal.memory.LockedMap;
import lib.common.internal.converter.ConverterBase;
import lib.common.geometry.Area2;
import app.arrays.dynamic.AppConfig;
import app.arrays.dynamic.SystemStrings;
import app.reflect.fixup.ElementWriter;
import app.reflect.fixup.ObjectFactory;
import app.reflect.fixup.ValueHolder;
import app.reflect.fixup.ValueTransformer;
import app.dex.util.access.TypeUtil;

/**
 * Stores Area2 values the way StorageKeyModule stores its values: a copy is parked in a static
 * map and only its key is written, so reading back works only in the same process.
 */
public class ArgumentException2 extends ConverterBase
{
    public ArgumentException2()
    {
        this.register(Area2.class, new AreaKeyAdapter());
    }

    final static class AreaKeyAdapter implements ValueTransformer
    {
        private static LockedMap<String, Area2> cacheMap = new LockedMap<String, Area2>();

        @Override
        public final void write(Object o, ElementWriter writer, ValueHolder holder)
        {
            Area2 x = TypeUtil.tryCast(o, Area2.class);
            if(x == null) return;
            String key = AppConfig.newGuid().toString();
            if(cacheMap.tryPut(key, x.copy())) writer.putObject("StorageKey", key);
        }

        @Override
        public final Object read(Object o, ElementWriter reader, ValueHolder holder, ObjectFactory factory)
        {
            String key = reader.getString("StorageKey");
            if(SystemStrings.isNullOrEmpty(key)) return null;
            Area2 item = cacheMap.get(key);
            cacheMap.remove(key);
            return item;
        }
    }
}
