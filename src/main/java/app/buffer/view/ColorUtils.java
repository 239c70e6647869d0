package app.buffer.view;

import lib.common.geometry.Color2;

public final class ColorUtils {

    /**
     * A null array gives null; a null element throws when getArgb is called.
     */
    public static int[] toIntArray(Color2[] colors) {
        if (colors == null) {
            return null;
        }

        int num = colors.length;
        int[] res = new int[num];
        for (int idx = 0; idx < num; idx++) {
            Color2 c = colors[idx];
            res[idx] = c.getArgb();
        }
        return res;
    }

    public static int alphaMask() {
        return 0xFF_00_00_00;
    }

    public static int invalidColor() {
        return 0xFF_FF_FF_FF;
    }

    //input: alpha: 8 bit, red: 8 bit, green: 8 bit, blue 8bit
    //output: alpha, red, green, blue: 16 bit each, every 8-bit channel repeated in both bytes
    public static long expandArgb(int argb) {
        // The unsigned shift keeps alpha in 0..255 without a mask.
        int a = argb >>> 24;
        int r = (argb >> 16) & 0xFF;
        int g = (argb >> 8) & 0xFF;
        int b = (argb) & 0xFF;

        // Copying a byte into both halves maps 0xFF to 0xFFFF and 0x80 to 0x8080.
        int a2 = a | (a << 8);
        int r2 = r | (r << 8);
        int g2 = g | (g << 8);
        int b2 = b | (b << 8);

        // The layout holds A, R, G, B from the high to the low 16 bits. For example, 0x80FF0000
        // gives 0x8080FFFF00000000.
        return ((long)r2 << 32) | ((long)a2 << 48) | ((long)g2 << 16) | b2;
    }

    //input: alpha: 8 bit, red: 8 bit, green: 8 bit, blue 8bit
    //output: alpha, red, green, blue: 16 bit each, every 8-bit channel repeated in both bytes
    public static long[] expandArgbArray(int[] argb) {
        long[] res = new long[argb.length];
        for (int idx = 0; idx < argb.length; idx++) {
            int a = argb[idx] >>> 24;
            // Each slot starts at 0, so OR-ing in each channel builds the same layout as
            // expandArgb.
            res[idx] |= ((long)(a | (a << 8))) << 48;

            int r = (argb[idx] >> 16) & 0xFF;
            res[idx] |= ((long)(r | (r << 8))) << 32;

            int g = (argb[idx] >> 8) & 0xFF;
            res[idx] |= ((long)(g | (g << 8))) << 16;

            int b = (argb[idx]) & 0xFF;
            res[idx] |= (b | (b << 8));
        }
        return res;
    }

    /**
     * The mask of the red, green and blue bytes of an ARGB color.
     */
    public static int x00FFFFFF() {
        return 0x00_FF_FF_FF;
    }

    /**
     * The mask of the alpha byte of an ARGB color; the same as alphaMask.
     */
    public static int xFF000000() {
        return alphaMask();
    }
}
