package lib.common.geometry;

import java.io.OutputStream;

/**
 * The two overloads differ only by a bounds rectangle; nothing here states whether options or
 * bounds may be null.
 */
public interface Encoder {

    /**
     * Encodes an image to a stream.
     * @param image   The image to write.
     * @param stream The stream to write to.
     * @param options Encoding options to apply.
     */
    public void encode(BaseImage image, OutputStream stream, AbstractImageOptions options);

    /**
     * Encodes an image to a stream.
     * @param image The image to write.
     * @param stream The stream to write to.
     * @param options Encoding options to apply.
     * @param bounds The rectangle argument.
     */
    public void encodeWithProgress(BaseImage image, OutputStream stream, AbstractImageOptions options, IntRectangle bounds);
}
