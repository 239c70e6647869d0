package app.imaging;

import app.graphics.geometry.ArgbColor;
import app.graphics.geometry.ArgumentException2;
import app.graphics.geometry.Blending;
import xmp.model.XmpTreeNode;

/**
 * The image helpers of the colour transform layers, over the node and bitmap conversions of
 * lib.common.internal.imaging.ArgumentException.
 */
public final class ArgumentException {

    private ArgumentException() {
    }

    /** Loads the image the node holds, or null when it holds no data. */
    public static Blending create(XmpTreeNode node) {
        return lib.common.internal.imaging.ArgumentException.fromNode(node);
    }

    /** Loads the 1bpp bitmask of the node: clear bits take the argb colour fg, set bits bg. */
    public static Blending open(XmpTreeNode node, int fg, int bg) {
        return lib.common.internal.imaging.ArgumentException.fromBitmask(node,
                ArgbColor.fromPacked(fg), ArgbColor.fromPacked(bg));
    }

    /** The image scaled to the new size. */
    public static Blending resize(Blending image, ArgumentException2 newSize) {
        return lib.common.internal.imaging.ArgumentException.convert(image, newSize);
    }
}
