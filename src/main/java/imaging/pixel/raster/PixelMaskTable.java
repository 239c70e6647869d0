/*
 * Maps a pixel format code to an array of bit masks and returns a new array on each call;
 * RasterPacker clones these masks, clips them and derives a shift for each.
 */
package imaging.pixel.raster;

public class PixelMaskTable {
    public static int[] getMasks(int pixelFormat) {
        switch (pixelFormat) {
            case 139273:
            case 925707:
            case 2498570:
                return new int[]{16711680, 65280, 255, -16777216};
            case 397319:
                return new int[]{31744, 992, 31, 32768};
            case 137224:
                return new int[]{16711680, 65280, 255};
            case 135173:
                return new int[]{31744, 992, 31};
            case 135174:
                return new int[]{63488, 2016, 31};
            // Although it is listed among the cases, default is taken only for codes that no case
            // names, and it returns the same masks as the first group.
            default:
                return new int[]{16711680, 65280, 255, -16777216};
            case 196865:
                return new int[]{1};
            case 197634:
                return new int[]{15};
            case 198659:
                return new int[]{255};
            case 1052676:
                return new int[]{65535};
        }
    }
}
