/*
 * Replaces each int pixel with the value that a cached lookup view, built from the given shape
 * path, returns for it, writing one byte per pixel.
 */
package image.codec.pack;

import app.buffer.view.CachedLookupView;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.ShapePath;

public class LookupPacker extends AbstractIntPacker {
    
    /**
     * Created once in the constructor and reused for every row.
     */
    private final CachedLookupView lookup;
    
    public LookupPacker(final PixelDecoder decoder, final ShapePath type) {
        super(decoder);
        lookup = new CachedLookupView(type);
    }
    
    @Override
    protected final byte[] encode(final int[] data) {
        final byte[] bytes = new byte[data.length];
        final CachedLookupView wraped = lookup;
        for (int iterator = 0; iterator < data.length; iterator++) {
            // The cast keeps only the low eight bits, so a result of 256 is written as 0.
            bytes[iterator] = (byte) wraped.getPointCount(data[iterator]);
        }
        return bytes;
    }
    
}
