package app.graphics.core.lib.render.metafile.converters;

import app.exceptions.ArgumentRangeException;

/**
 * Converts the region mode of a metafile clipping record into the combine mode the path
 * operations take: 0 replace, 1 intersect, 2 union, 3 xor, 4 exclude.
 */
public final class CombiningModes {
    private CombiningModes() {
    }

    /**
     * Region modes are 1 and (intersect), 2 or (union), 3 xor, 4 diff (exclude) and 5 copy
     * (replace).
     */
    public static int toCombineMode(int regionMode) {
        switch (regionMode) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 0;
            default:
                throw new ArgumentRangeException("regionMode");
        }
    }
}
