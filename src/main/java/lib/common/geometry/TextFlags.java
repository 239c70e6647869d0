package lib.common.geometry;

/**
 * 绘制和测量文本的格式标志。
 */
@app.lib.core.system.runtime.base.attributes.Flags
public final class TextFlags extends flags.FlagSet {

    static {
        // Registration runs once, on class initialization; the private constructor allows no
        // instances.
        flags.FlagSet.register(new TextFlagsDefinition(TextFlags.class, Integer.class));
    }

    private TextFlags() {
    }
}
