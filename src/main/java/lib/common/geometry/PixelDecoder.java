package lib.common.geometry;

/**
 * Decodes pixels within a rectangle into a caller-supplied byte buffer.
 */
public interface PixelDecoder {
    void decodeRow(IntRectangle intRect, byte[] bytesBGRA, Point2 planes, Point2 bytesPerPlane);

    void decodeRowExtended(IntRectangle r, byte[] output, Point2 planes, Point2 bytesPerPlane, PaintAttributes point);
}
