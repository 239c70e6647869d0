package app.serial.registry;

import app.dex.io.BinaryWriter;
import app.serial.reflect.BaseHeader;

/**
 * 通过静态方法写入的适配器
 *
 */
final class MethodWriterAdapter extends SerializerRegistry.WriteAdapter2 {
    private BaseHeader[] handles;

    /**
     * @param writeMethod
     *            写入口
     */
    MethodWriterAdapter(BaseHeader[] writeMethod) {
        super();
        this.handles = writeMethod;
    }



    @Override
	public final void write(Object value, BinaryWriter writer) {
        // This is a static call, so the target is null and the arguments are value then writer.
        // Only the first handle is used.
        this.handles[0].invoke(null, new Object[] { value, writer });
    }
}
