package app.bytes2;

import lib.common.geometry.OffsetStream;
import app.mapping.IntMap;
import app.mapping.KeyValue;
import app.wmf.model.BitmapInfo;

import java.awt.color.ColorSpace;
import java.awt.color.ICC_ColorSpace;
import java.awt.color.ICC_Profile;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Resolves a colour record (type code in height, packed value in stride, as RecordReader.readRecord
 * and ColorHelper.parseColor leave them) to the 0xAARRGGBB value drawing code reads from width.
 */
public final class ChunkBase {

    // CMYK colour spaces read from the loader's profiles, by the stream they came from; null when
    // the stream is no CMYK ICC profile.
    private static final Map<OffsetStream, ColorSpace> cmykSpaces = new WeakHashMap<OffsetStream, ColorSpace>();

    private ChunkBase() {
    }

    /**
     * The opaque RGB value of the record. CMYK values go through the first CMYK ICC profile among
     * profiles when there is one, otherwise through the plain complement formula. Types without
     * a colour model (spot and unmapped palette colours) give black.
     */
    public static int resolveWidth(BitmapInfo info, IntMap<String, OffsetStream> profiles) {
        int value = info.getStride();
        int b0 = value & 0xFF;
        int b1 = (value >> 8) & 0xFF;
        int b2 = (value >> 16) & 0xFF;
        int b3 = (value >>> 24) & 0xFF;
        switch (info.getHeight()) {
            case 2:
                // CMYK in percent
                return cmyk(b0 / 100f, b1 / 100f, b2 / 100f, b3 / 100f, profiles);
            case 3:
            case 17:
                // CMYK in 0..255
                return cmyk(b0 / 255f, b1 / 255f, b2 / 255f, b3 / 255f, profiles);
            case 4:
                // CMY
                return rgb(255 - b0, 255 - b1, 255 - b2);
            case 5:
                return rgb(b2, b1, b0);
            case 6:
                return hsb((b1 << 8 | b0) / 360f, b2 / 255f, b3 / 255f);
            case 7:
                return hls((b1 << 8 | b0) / 360f, b2 / 255f, b3 / 255f);
            case 9:
                return rgb(b0, b0, b0);
            case 18:
                // CIE L*a*b*: L in 0..255 for 0..100, a and b signed bytes
                return lab(b0 * 100f / 255f, (byte) b1, (byte) b2);
            default:
                return rgb(0, 0, 0);
        }
    }

    private static int rgb(int r, int g, int b) {
        return 0xFF000000 | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }

    private static int cmyk(float c, float m, float y, float k, IntMap<String, OffsetStream> profiles) {
        ColorSpace space = findCmykSpace(profiles);
        if (space != null) {
            float[] out = space.toRGB(new float[]{Math.min(c, 1f), Math.min(m, 1f), Math.min(y, 1f), Math.min(k, 1f)});
            return rgb(Math.round(out[0] * 255), Math.round(out[1] * 255), Math.round(out[2] * 255));
        }
        float white = 1f - Math.min(k, 1f);
        return rgb(Math.round(255 * (1f - Math.min(c, 1f)) * white), Math.round(255 * (1f - Math.min(m, 1f)) * white),
                Math.round(255 * (1f - Math.min(y, 1f)) * white));
    }

    private static ColorSpace findCmykSpace(IntMap<String, OffsetStream> profiles) {
        if (profiles == null) {
            return null;
        }
        Iterator<KeyValue<String, OffsetStream>> it = profiles.iterator();
        while (it.hasNext()) {
            OffsetStream stream = it.next().getValue();
            if (stream == null) {
                continue;
            }
            ColorSpace space;
            synchronized (cmykSpaces) {
                if (!cmykSpaces.containsKey(stream)) {
                    cmykSpaces.put(stream, readCmykSpace(stream));
                }
                space = cmykSpaces.get(stream);
            }
            if (space != null) {
                return space;
            }
        }
        return null;
    }

    private static ColorSpace readCmykSpace(OffsetStream stream) {
        try {
            long length = stream.getLength();
            if (length <= 0 || length > Integer.MAX_VALUE) {
                return null;
            }
            ICC_Profile profile = ICC_Profile.getInstance(stream.readBytesAt(0, length));
            return profile.getColorSpaceType() == ColorSpace.TYPE_CMYK ? new ICC_ColorSpace(profile) : null;
        } catch (RuntimeException e) {
            // not an ICC profile
            return null;
        }
    }

    private static int hsb(float hue, float saturation, float brightness) {
        return 0xFF000000 | java.awt.Color.HSBtoRGB(hue, Math.min(saturation, 1f), Math.min(brightness, 1f));
    }

    private static int hls(float hue, float lightness, float saturation) {
        lightness = Math.min(lightness, 1f);
        saturation = Math.min(saturation, 1f);
        float q = lightness < 0.5f ? lightness * (1f + saturation) : lightness + saturation - lightness * saturation;
        float p = 2f * lightness - q;
        return rgb(Math.round(255 * hueToChannel(p, q, hue + 1f / 3f)), Math.round(255 * hueToChannel(p, q, hue)),
                Math.round(255 * hueToChannel(p, q, hue - 1f / 3f)));
    }

    private static float hueToChannel(float p, float q, float t) {
        t -= (float) Math.floor(t);
        if (t < 1f / 6f) {
            return p + (q - p) * 6f * t;
        }
        if (t < 0.5f) {
            return q;
        }
        if (t < 2f / 3f) {
            return p + (q - p) * (2f / 3f - t) * 6f;
        }
        return p;
    }

    private static int lab(float l, int a, int b) {
        // D50 white, the reference of the platform's CIEXYZ space
        float fy = (l + 16f) / 116f;
        float fx = fy + a / 500f;
        float fz = fy - b / 200f;
        float[] xyz = {0.9642f * labInverse(fx), labInverse(fy), 0.8249f * labInverse(fz)};
        float[] out = ColorSpace.getInstance(ColorSpace.CS_sRGB).fromCIEXYZ(xyz);
        return rgb(Math.round(out[0] * 255), Math.round(out[1] * 255), Math.round(out[2] * 255));
    }

    private static float labInverse(float t) {
        return t > 6f / 29f ? t * t * t : 3f * (6f / 29f) * (6f / 29f) * (t - 4f / 29f);
    }
}
