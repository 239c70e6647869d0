/*
 * Reads frames stored as a series of compressed fragments after the pixel data start. readPages
 * walks the leading offset table and records one start offset per frame in the pages array.
 * decodePage seeks to a page, passes its fragment to a decoder found in the registry, and stores
 * the resulting image in that page. loadDecodedPage then paints a region of the stored image. Raw
 * access is not supported, so decodePage must run for a page before loadDecodedPage. onDispose
 * frees any raster images the pages still hold.
 */
package app.image.codec.frame;

import app.codec.exception.TruncatedException;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.ColorConverterRegistry;
import lib.common.geometry.Disposable2;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PaintSource;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.ShapeMapper;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.NotImplementedException;
import jpeg.errors.JpegColorModelException;
import graphics.paths.PathData;
import app.buffer.view.PaintDispatcher;
import app.buffer.view.StreamPool;
import app.dex.util.access.TypeUtil;
import app.io.streams.AsyncStream;
import app.imaging.core.lib.dicom.BitPackingWriter;

public class EncapsulatedCodec extends PageDecoder {
    static {
        // Registers PageFactory with TypeUtil as the source of new PageBlock objects, once, when
        // the class loads.
        TypeUtil.registerFactory(PageBlock.class, new PageFactory());
    }

    /**
     * Initializes a new instance of the EncapsulatedCodec
     */
    public EncapsulatedCodec(BitPackingWriter dicomReader) {
        super(dicomReader);
    }

    @Override
    protected final void onDispose() {
        // A null page array counts as empty and null slots are skipped, so disposing works even if
        // readPages never ran or left some slots unfilled.
        for (PageBlock pageBlock : pages == null ? new PageBlock[0] : pages) {
            if (pageBlock == null) {
                continue;
            }
            // Only page data that is a BaseRasterImage is disposed; any other data, or no data, is
            // left alone.
            Disposable2 rawImage = TypeUtil.castAs(pageBlock.getData(),
                    BaseRasterImage.class);
            if (rawImage != null) {
                rawImage.dispose();
            }
        }
        super.onDispose();
    }

    @Override
    public void readPages(AsyncStream stream) {
        stream.setPosition(0); // reset pos
        skipBytes(header.getPixelDataStart() + 4, stream);            // skip header

        // A frame count of zero is treated as a single frame.
        pages = new PageBlock[header.getNumberOfFrames() == 0 ? 1 : header.getNumberOfFrames()];

        long pos = stream.getPosition();
        // The first 32-bit value is the byte length of the offset table, so offset points just
        // past the table, where the first fragment begins. For example, position 100 and a length
        // of 8 give offset 112.
        long offset = pos + 4 + readInt32(stream);

        // With one frame the table entries are never read, and the page simply starts at offset.
        if (pages.length == 1) {
            PageBlock pageID = new PageBlock();

            pageID.setOffset(offset);
            pages[0] = pageID;
        } else {
            int index = 0;

            // Each table entry is a 32-bit value added to offset: with entries 0 and 500 and
            // offset 112, pages start at 112 and 612. If the table is empty the loop never runs
            // and the slots stay null. The loop also stops at the end of the stream.
            while (stream.getPosition() < offset && stream.getPosition() < stream.getLength()) {
                int length = readInt32(stream);
                long startOffset = offset + length;

                PageBlock pageID = new PageBlock();

                pageID.setOffset(startOffset);
                if (index < pages.length) {
                    pages[index++] = pageID;
                } else {
                    // Having more table entries than frames raises an error rather than writing
                    // past the array.
                    throw new ArgumentOutOfRangeException("Page index out of range.");
                }
            }
        }
    }

    @Override
    protected final void loadRawPage(IntRectangle rectangle,
                               int pageID,
                               PixelDecoder pixelDecoder) {
        // This codec only serves decoded pages, so raw rectangle reads are not available.
        throw new NotImplementedException();
    }

    @Override
    public void decodePage(AsyncStream stream,
                           int pageID,
                           PaintAttributes attr) {
        stream.setPosition(0); // reset pos

        // The extra 4 bytes skip the fragment tag, so the next 32-bit read is the fragment length.
        skipBytes(pages[pageID].getOffset() + 4, stream); // go to jpeg stream

        readInt32(stream); // skip the length field

        OffsetStream offsetStream = new OffsetStream(stream);

        PaintSource registeredLibData = ColorConverterRegistry.findById(8L);
        try {
            try {
                // The first attempt passes no options. Only a JpegColorModelException leads to a
                // second attempt.
                pages[pageID].setData(registeredLibData.getStyle()
                        .resolve(offsetStream, null));
            } catch (JpegColorModelException e) {
                PathData options = new PathData();

                // The retry picks an option count from the photometric interpretation. Any other
                // interpretation keeps a default PathData.
                String colorSpace = header.getPhotometricInterpretation();

                if ("RGB".equals(colorSpace)) {
                    options.setCount(4);
                } else if ("MONOCHROME2".equals(colorSpace)) {
                    options.setCount(0);
                } else if ("YBR_PARTIAL_420".equals(colorSpace)) {
                    options.setCount(1);
                }

                pages[pageID].setData(registeredLibData.getStyle()
                        .resolve(offsetStream, options));
            }
        } catch (Throwable e) {
            // On any failure the wrapper stream is released before the error is rethrown. On
            // success it is not released here.
            StreamPool.release(offsetStream);
            throw e;
        }
    }

    @Override
    protected final void loadDecodedPage(IntRectangle rectangle,
                                 int pageID,
                                 ShapeMapper pixelDecoder) {
        Object dataObject = pages[pageID].getData();
        BaseRasterImage image = TypeUtil.castAs(dataObject,
                BaseRasterImage.class);

        // The page must hold a BaseRasterImage whose data size is 8, which can only come from an
        // earlier decodePage; anything else counts as missing data.
        if (image == null ||
                image.getDataSize() != 8L) {
            throw new TruncatedException("The Decoder data is missing");
        }

        PaintDispatcher.paint(image, rectangle, pixelDecoder);
    }
}
