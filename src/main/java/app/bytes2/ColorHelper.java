package app.bytes2;

import app.wmf.model.BitmapInfo;

/**
 * Reads the colours of the JSON style blocks ("MODEL,PALETTE,v1,v2,v3[,v4],..."): the model name,
 * the palette name, then the channel values. The record carries the type code and the packed value
 * the way RecordReader.readRecord leaves them, so ChunkBase.resolveWidth resolves both alike.
 */
public final class ColorHelper {

    private ColorHelper() {
    }

    /**
     * The colour record of the text, or null for a missing or empty text. Models other than RGB,
     * CMYK, CMY, grey and Lab keep type 0 (resolved as black).
     */
    public static BitmapInfo parseColor(String text) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        String[] fields = text.split(",");
        int[] v = new int[4];
        for (int i = 0; i < v.length && i + 2 < fields.length; i++) {
            try {
                v[i] = Integer.parseInt(fields[i + 2].trim());
            } catch (NumberFormatException e) {
                v[i] = 0;
            }
        }
        String model = fields[0].trim().toUpperCase();
        int type;
        int packed;
        if (model.startsWith("RGB")) {
            type = 5;
            packed = (v[0] & 0xFF) << 16 | (v[1] & 0xFF) << 8 | v[2] & 0xFF;
        } else if (model.equals("CMYK255")) {
            type = 3;
            packed = pack(v);
        } else if (model.startsWith("CMYK")) {
            type = 2;
            packed = pack(v);
        } else if (model.startsWith("CMY")) {
            type = 4;
            packed = pack(v);
        } else if (model.startsWith("GRAY") || model.startsWith("GREY")) {
            type = 9;
            packed = v[0] & 0xFF;
        } else if (model.startsWith("LAB")) {
            type = 18;
            packed = pack(v);
        } else {
            type = 0;
            packed = 0;
        }
        BitmapInfo info = new BitmapInfo();
        info.setHeight(type);
        info.setStride(packed);
        return info;
    }

    private static int pack(int[] v) {
        return (v[3] & 0xFF) << 24 | (v[2] & 0xFF) << 16 | (v[1] & 0xFF) << 8 | v[0] & 0xFF;
    }
}
