/*
 * Turns one-byte palette indices into ARGB ints taken from a shape path that serves as the
 * palette. Plain rows map each index through the palette. Rows with paint attributes use the
 * attributes' kind to decide how indices outside the palette are handled.
 */
package image.codec.pack;

import app.exceptions.NotImplementedException;
import app.codec.frame.FrameState;
import lib.common.geometry.ShapeMapper;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.ShapePath;

public class PaletteUnpacker extends AbstractPixelUnpacker {
    
    /**
     * Palette source: getTypeCount gives its size and getTypeAt gives the color for an index.
     */
    private final ShapePath shape;
    
    public PaletteUnpacker(final ShapeMapper paint, final ShapePath colors, final FrameState format) {
        super(paint, format);
        this.shape = colors;
        
    }
    
    @Override
    protected final long[] decodeLongs(final byte[] data) {
        throw new NotImplementedException();
    }
    
    @Override
    protected final int[] decodeIndexed(final byte[] data, final PaintAttributes states) {
        int[] result = new int[data.length];
        int offset = 0;
        int pointer = 0;
        // The border color is palette entry 0 when the attributes carry no color, and otherwise
        // that color's ARGB value.
        final boolean indefinite = states.getColor().isEmpty();
        final int border = indefinite ? shape.getTypeAt(0)
            : states.getColor().getArgb();
        final int max = shape.getTypeCount();
        // Kind 1 stops at the first index outside the palette, kind 2 substitutes the border
        // color, and any other kind falls back to decodeInts.
        final int state = states.getKind();
        if (state == 1) {
            // stops at the first index outside the palette, the rest stays zero
            while (offset < data.length) {
                // Masking turns the byte into an unsigned index from 0 to 255, so a palette with
                // 256 or more entries never takes the border branch.
                pointer = data[offset] & 0xff;
                if (pointer < max) {
                    result[offset] = shape.getTypeAt(pointer);
                    offset++;
                } else {
                    return result;
                }
            }
        } else if (state != 2) {
            result = decodeInts(data);
        } else {
            // indices outside the palette take the border color
            while (offset < data.length) {
                pointer = data[offset] & 0xff;
                if (pointer < max) {
                    result[offset] = shape.getTypeAt(pointer);
                } else {
                    result[offset] = border;
                }
                offset++;
            }
        }
        return result;
    }
    
    @Override
    protected final int[] decodeInts(final byte[] data) {
        final int limit = data.length;
        final int[] colors = new int[limit];
        final int max = shape.getTypeCount();
        // An index at or beyond the palette size leaves the pixel at 0, fully transparent black;
        // with a 4-entry palette, index 7 yields 0.
        for (int iterator = 0; iterator < limit; iterator++) {
            final int pointer = data[iterator] & 0xff;
            if (pointer < max) {
                colors[iterator] = shape.getTypeAt(pointer);
            }
        }
        return colors;
    }
}
