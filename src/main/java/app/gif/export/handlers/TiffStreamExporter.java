/*
 * Writes raster images as multi-frame streams through a BinaryWriter2 over an OffsetStream, in the
 * byte order taken from the TiffFieldSet options. Both exportImage and writePages first write the
 * same fixed header and then hand each frame to ImageDecoder.decodeFrame, flagging only the final
 * frame as last. exportImage takes frames from a TiffImage or treats any other raster image as a
 * single frame, while writePages pulls pageCount pages from a PageSource and closes each after
 * use.
 */
package app.gif.export.handlers;

import lib.common.geometry.IntRectangle;

import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentRangeException;
import app.dex.util.access.TypeUtil;
import app.io.streams.AsyncStream;
import app.codec2.BinaryWriter2;
import app.chart.items.PdfUtil;
import app.math.fraction.ImageDecoder;
import app.math.fraction.TiffImage;
import codec.model.TiffFieldSet;
import flags.Option;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.OffsetStream;

public class TiffStreamExporter extends ExporterBase {
    /**
     * @param image image data for export
     * @param stm stream for export
     * @param optionsBase save image options
     * @param bounds area of base image for export
     * @throws ArgumentRangeException Cannot export non raster images.
     *
     * @throws ArgumentRangeException Expected TiffOptions.
     */
    @Override
    public void exportImage(BaseImage image, AsyncStream stm, AbstractImageOptions optionsBase, IntRectangle bounds) {
        // A null image, stream or options fails at once with ArgumentNullException, before any
        // type checks.
        if (image == null) {
            throw new ArgumentNullException("image");
        }
        if (stm == null) {
            throw new ArgumentNullException("stream");
        }
        if (optionsBase == null) {
            throw new ArgumentNullException("optionsBase");
        }

        BaseRasterImage rasterImage = TypeUtil.cast(image, BaseRasterImage.class);
        if (rasterImage == null) {
            throw new ArgumentRangeException("Cannot export non raster images.", "image");
        }

        TiffFieldSet tiffOptions = TypeUtil.cast(optionsBase, TiffFieldSet.class);
        if (tiffOptions == null) {
            throw new ArgumentRangeException("Expected TiffOptions.", "optionsBase");
        }

        OffsetStream offsStream = new OffsetStream(stm);
        try {
            BinaryWriter2 iWriter = PdfUtil.createEncoder(offsStream, tiffOptions.getByteOrder());
            // Header: the byte-order code and a constant as two shorts, then the value 8; frame
            // data follows it.
            short[] header = new short[] { (short) tiffOptions.getByteOrder(), 0x002A };
            iWriter.writeShorts(header);
            iWriter.writeLong(8);

            if (TypeUtil.isInstance(image, TiffImage.class)) {
                ImageDecoder[] tiffImage = ((TiffImage) image).getFrames();
                for (int i = 0; i < tiffImage.length; i++) {
                    ImageDecoder frame = tiffImage[i];
                    // With 3 frames the last flag is false for indexes 0 and 1 and true for 2.
                    ImageDecoder.decodeFrame(frame, iWriter, i == tiffImage.length - 1, tiffOptions, frame.getSource4(), frame.createMetadata(), bounds);
                }
            } else {
                // A plain raster image is a single frame: it is the last, and has no source or
                // metadata.
                ImageDecoder.decodeFrame(rasterImage, iWriter, true, tiffOptions, null, null, bounds);
            }
        } finally {
            offsStream.close();
        }
    }

    /**
     * Supplies pages by index for writePages, which asks for indexes 0 to pageCount minus 1 in
     * order.
     */
    public static abstract class PageSource extends Option {
        public abstract ImageDecoder getPage(int index);
    }

    public final void writePages(AsyncStream stm, TiffFieldSet options, int pageCount, PageSource pageSource) {
        OffsetStream offsStream = new OffsetStream(stm);
        try {
            BinaryWriter2 iWriter = PdfUtil.createEncoder(offsStream, options.getByteOrder());

            short[] header = new short[] { (short) options.getByteOrder(), 0x002A };
            iWriter.writeShorts(header);
            iWriter.writeLong(8);
            // With a pageCount of zero only the header is written.
            for (int i = 0; i < pageCount; i++) {
                ImageDecoder imageDecoder = pageSource.getPage(i);
                boolean lastByte = i == pageCount - 1;
                try {
                    // Unlike exportImage, each page's own bounds are used rather than a
                    // caller-supplied rectangle.
                    ImageDecoder.decodeFrame(imageDecoder, iWriter, lastByte, options, imageDecoder.getSource4(), imageDecoder.createMetadata(), imageDecoder.getBounds());
                } finally {
                    if (imageDecoder != null) {
                        // Each page is closed after it is written, even if decodeFrame throws.
                        imageDecoder.close();
                    }
                }
            }
        } finally {
            offsStream.dispose();
        }
    }
}
