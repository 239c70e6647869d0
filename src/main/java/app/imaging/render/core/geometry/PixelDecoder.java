package app.imaging.render.core.geometry;

/**
 * Holder of the key text shown in the evaluation header description. No key is held: it is empty.
 */
public final class PixelDecoder {

    public static final String KEY = "";

    private PixelDecoder() {
    }
}
