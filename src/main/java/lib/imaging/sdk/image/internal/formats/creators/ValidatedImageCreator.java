/*
 * Creates a BmpImage from the Page option after checking that the option exists, that height is
 * not negative and that low bit depths carry a palette. If construction still fails, the incoming
 * stream is closed and the error is rethrown.
 */
package lib.imaging.sdk.image.internal.formats.creators;

import lib.imaging.engine.core.bmp.BmpImage;
import app.errors.IndexError;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.OffsetStream;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.ArgumentRangeException;
import codec.model.Page;

public class ValidatedImageCreator implements lib.common.geometry.ImageFactory {
    @Override
    public BaseImage create(
            OffsetStream stream,
            AbstractImageOptions imageOptions,
            int width,
            int height) {
        Page options =
                app.dex.util.access.TypeUtil.getOption(imageOptions, Page.class);
        if (options == null) {
            throw new ArgumentOutOfRangeException("imageOptions", "Expected BmpOptions.");
        }

        // Only negative height is rejected; zero passes, and width is not checked here.
        if (height < 0) {
            throw new IndexError("The height should be positive.");
        }

        // For example, 8 bits per pixel with no palette throws, while 24 bits with a null palette
        // passes.
        if (options.getBitsPerPixel() <= 8 && options.getPalette() == null) {
            throw new ArgumentRangeException(
                    "Palette should be specified for images with 8 bits per pixel or less.", "imageOptions");
        }

        // The earlier checks throw without closing the stream; only a failure inside this block
        // closes it.
        try {
            // The & 0xFFFF keeps the low 16 bits, so 65544 becomes 8 and -1 becomes 65535.
            return new BmpImage(
                    width,
                    height,
                    options.getBitsPerPixel() & 0xFFFF,
                    options.getPalette(),
                    options.getTimestamp(),
                    options.getSettings().getX(),
                    options.getSettings().getY());
        } catch (Throwable ex) {
            // The same exception is rethrown unchanged after the close.
            stream.close();
            throw ex;
        }
    }
}
