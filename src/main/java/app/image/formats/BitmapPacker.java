package app.image.formats;

/**
 * Packs int values into bytes, keeping the low 8 bits of each.
 */
final class BitmapPacker {

    private BitmapPacker() {
    }

    /**
     * The values as bytes, written into target when it is given and long enough, else into a new
     * array.
     */
    static byte[] pack(int[] values, byte[] target) {
        final byte[] result = target != null && target.length >= values.length ? target : new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = (byte) values[i];
        }
        return result;
    }
}
