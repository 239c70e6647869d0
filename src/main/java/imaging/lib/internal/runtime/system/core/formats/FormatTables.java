package imaging.lib.internal.runtime.system.core.formats;

import app.image.math.SampleMath;

/**
 * Tables of the premultiplied 64-bit format.
 */
public final class FormatTables {

    /** Key (sample << 8 | alpha), both 8-bit, to the premultiplied linear 16-bit sample. */
    private static int[] premultiplied;

    private FormatTables() {
    }

    public static synchronized int[] getTable() {
        if (premultiplied == null) {
            final int[] table = new int[65536];
            for (int sample = 0; sample < 256; sample++) {
                final int linear = SampleMath.expandByte((byte) sample);
                for (int alpha = 0; alpha < 256; alpha++) {
                    table[sample << 8 | alpha] = (linear * alpha + 127) / 255;
                }
            }
            premultiplied = table;
        }
        return premultiplied;
    }

    /** A linear 16-bit sample to its 8-bit sample. */
    public static int mapValue(int linear) {
        return SampleMath.scaleTo8bit(linear);
    }
}
