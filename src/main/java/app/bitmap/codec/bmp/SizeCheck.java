/*
 * Multiplies in long, so even 50000 x 50000 x 4 bytes is compared without overflow; isLegacy
 * returns false.
 */
package app.bitmap.codec.bmp;

import app.core.lib.config.memory.MemoryBudget;

public class SizeCheck {

    public static boolean fitsBudget(int width, int height, int bytesPerPixel) {
        return (long) width * height * bytesPerPixel < MemoryBudget.getLimit();
    }

    public static boolean isLegacy() {
        return false;
    }
}
