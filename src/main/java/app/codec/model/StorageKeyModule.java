/*
 * Registers a converter for DrawParams that does not serialize the object's content. Writing
 * stores a copy in a static map shared by all instances, under a fresh GUID string, and emits only
 * that key. Reading looks the key up and removes the entry, so each key can be read back once, and
 * only in the process that wrote it.
 */
package app.codec.model;

import lib.common.internal.memory.LockedMap;
import lib.common.internal.converter.ConverterBase;
import image.frame.DrawParams;
import app.arrays.dynamic.AppConfig;
import app.arrays.dynamic.SystemStrings;
import app.reflect.fixup.ElementWriter;
import app.reflect.fixup.ObjectFactory;
import app.reflect.fixup.ValueHolder;
import app.reflect.fixup.ValueTransformer;
import app.dex.util.access.TypeUtil;

public class StorageKeyModule extends ConverterBase
{

    public StorageKeyModule()
    {
        this.register(DrawParams.class, new StorageKeyAdapter());
    }

    final static class StorageKeyAdapter implements ValueTransformer
    {

        private static LockedMap<String, DrawParams> cacheMap = new LockedMap<String, DrawParams>();


        @Override
        public final void write(Object o, ElementWriter writer, ValueHolder holder)
        {
            // 尝试将对象转换为本类型
            DrawParams x = TypeUtil.tryCast(o, DrawParams.class);
            if(x == null) return;

            // 使用全局唯一的 GUID 作为本对象副本的存储键
            String key = AppConfig.newGuid().toString();
            // When tryPut fails, no key is written, so read later finds no StorageKey and returns
            // null.
            boolean b = cacheMap.tryPut(key, (DrawParams) x.copy());
            
            // 根据上面代码的执行情况决定是否填入存储键
            if(b) writer.putObject("StorageKey", key);

        }


        @Override
        public final Object read(Object o, ElementWriter reader, ValueHolder holder, ObjectFactory factory)
        {
            // 检查是否存在并取出存储键
            String key = reader.getString("StorageKey");
            if(SystemStrings.isNullOrEmpty(key)) return null;

            // 使用存储键获取之前暂存的对象，并清除暂存
            DrawParams item = cacheMap.get(key);
            cacheMap.remove(key);

            return item;
        }
    }
}
