/*
 * Turns a raster into an image that writes itself out as three 8-bit colour bands. A surface is
 * built either from a width, height and Names record, or through create from a decoded
 * ComponentImage whose first component supplies size and precision. writeContent calls
 * updateMetadata, then passes this surface, its ImageSettings and its canvas to the static
 * renderImage. renderImage copies the visible pixels into a BlockSet and hands it to one of two
 * writers, chosen by the settings' mode. Width and height are held here and can be replaced
 * through applyRegion.
 */
package app.render.impl2;

import lib.common.internal.core.BlockInfo;
import lib.common.internal.core.BlockSet;
import lib.common.internal.core.BlockSpec;
import lib.common.internal.writer.ResourceWriter;
import lib.common.geometry.BaseImageAdjuster;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.ColorModel2;
import lib.common.geometry.DrawingContext;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.Point2;
import app.arrays.dynamic.DateTime;
import app.box.XmpBox;
import app.buffer.view.RenderHelper;
import app.codec.exception.StreamLimitException;
import app.codec.stream.ImageDecoder2;
import app.codec.stream.ComponentImage;
import app.codec.stream.StreamPosition;
import app.imaging.codec.CodecFactory;
import app.imaging.engine.render.formats.common.codec.ImageSettings;
import app.io.streams.AsyncStream;
import app.thread.ThreadFlag;
import app.stream.state.DefaultCodecSettings;
import app.xmp.model.XmpDocument;
import codec.model.Names;

public final class BitmapSurface extends BaseImageAdjuster {
    private ComponentImage sourceData = new ComponentImage();
    /**
     * Holds the names, level, step, metadata and depth that renderImage reads when the surface is
     * written; getFrameCount and getRasterFactory read its bit depth.
     */
    private ImageSettings pixelSettings = new ImageSettings();
    /**
     * Distinct from the DrawingContext constructor argument named drawState, which goes to
     * setContextChecked and is never stored here.
     */
    private DateTime drawState = new DateTime();

    private int width;
    private int height;

    /**
     * Sets only the size and a depth of 24, whatever the third argument holds.
     */
    private BitmapSurface(int i, int i2, int i3) {
        width = i;
        height = i2;
        pixelSettings.setDepth(24);
    }

    /**
     * Copies names, level, step, metadata and total from the Names record after the private
     * constructor has set the size and depth 24.
     */
    public BitmapSurface(int i, int i2, Names names) {
        this(i, i2, 24);
        pixelSettings.setNames(names.getNames());
        pixelSettings.setLevel(names.getLevel());
        pixelSettings.setStep(names.getStep());
        pixelSettings.setMetadata(names.getMetadata());
        pixelSettings.setTotal(names.getTotal());
    }

    private BitmapSurface(ComponentImage structInfo,
                          String[] names,
                          int total,
                          XmpDocument metaData,
                          ImageDecoder2 decoder,
                          DrawingContext drawState) {
        // Size and precision come only from the first component, so the component list must not be
        // empty.
        StreamPosition pos = structInfo.getComponents().get(0);
        // Depth is the first component's precision times the component count, both taken as
        // unsigned 32-bit values; precision 8 with 3 components gives 24.
        int depth = (int) ((pos.getPrecision() & 4294967295L) * (structInfo.getComponentCount() & 4294967295L));
        int i = (int) pos.getWidth();
        int i2 = (int) pos.getHeight();
        pixelSettings.setNames(names);
        pixelSettings.setLevel(total);
        // The step comes from the decoder's state total, not from the total argument, which goes
        // to the level.
        pixelSettings.setStep(decoder.getState().getTotal());
        pixelSettings.setMetadata(metaData);
        // width and height still hold 0 while the context is bound; they are assigned afterwards.
        setContextChecked(drawState);
        width = i;
        height = i2;
        pixelSettings.setDepth(depth);
    }

    /**
     * Writes the part of the raster inside renderArea as three 8-bit planes sized to renderArea,
     * then encodes them. The current ThreadFlag is checked before the blocks are built and again
     * at each row, and StreamLimitException is thrown when it is enabled.
     */
    public static void renderImage(BaseRasterImage baseRasterImage,
                                   AsyncStream out,
                                   ImageSettings settings,
                                   IntRectangle renderArea) {
        lib.common.internal.core.BlockCipherCore imageData
                = lib.common.internal.core.BlockCipherCore.createDefault();
        // There is one spec per band, each with 8 bits per sample and stride and scale 1, sized to
        // the full render area rather than the clipped overlap.
        BlockSpec[] bandSpecs = new BlockSpec[3];
        for (int i = 0; i < 3; i++) {
            bandSpecs[i] = new BlockSpec();
            bandSpecs[i].setBits(8L);
            bandSpecs[i].setBlockBits(8L);
            bandSpecs[i].setStart(0L);
            bandSpecs[i].setStride(1L);
            bandSpecs[i].setScale(1L);
            bandSpecs[i].setColumns(renderArea.getWidth() & 0xffffffffL);
            bandSpecs[i].setRows(renderArea.getHeight() & 0xffffffffL);
        }
        ThreadFlag threadFlag = ThreadFlag.current();
        if (threadFlag != null && threadFlag.isEnabled()) {
            throw new StreamLimitException("The operation has been interrupted.");
        }
        BlockSet blockSet =
                BlockSet.create(3L, bandSpecs, 1);
        blockSet.setStart(0L);
        blockSet.setLength(0L);
        blockSet.setColumns(renderArea.getWidth() & 0xffffffffL);
        blockSet.setRows(renderArea.getHeight() & 0xffffffffL);
        IntRectangle bounds = baseRasterImage.getCanvas();
        // Only the overlap of the requested area and the raster's canvas is read; an empty overlap
        // skips the copy but still encodes the blocks.
        IntRectangle photo = IntRectangle.intersection(renderArea, bounds);
        int height = photo.getHeight();
        int width = photo.getWidth();
        if (width > 0 && height > 0) {
            // The offset is the canvas origin minus the render area origin; a render area at (10,
            // 10) and a canvas at (20, 30) give (10, 20), which is added to the overlap's corner.
            Point2 point2 = (new Point2(bounds.getMinX() - renderArea.getMinX(),
                    bounds.getMinY() - renderArea.getMinY()));
            int[] argb = baseRasterImage.readIntPixels(photo);
            RenderHelper.render(baseRasterImage, argb, new IntRectangle(0, 0, photo.getWidth(), photo.getHeight()));

            int x = photo.getMinX() + point2.getX();
            photo.setX(x);
            int y = photo.getMinY() + point2.getY();
            photo.setY(y);
            // This is the start of the overlap's top row in the band arrays, laid out row by row
            // with renderArea's width as the row length; width 100, y 5 and x 3 give index 503 for
            // the first sample.
            int photo_y_width = photo.getMinY() * renderArea.getWidth();
            BlockInfo[] blocks = blockSet.getBlocks();
            int[] reds = blocks[0].getValues();
            int[] greens = blocks[1].getValues();
            int[] blues = blocks[2].getValues();
            int k = 0;
            int ar = 0;
            // Split the packed RGB pixels into the three band planes, row by row.
            for (int i = 0; i < height; i++) {
                if (threadFlag != null && threadFlag.isEnabled()) {
                    throw new StreamLimitException("The operation has been interrupted.");
                }
                int i2 = photo_y_width + x;
                // k counts columns and is reset after each row, while ar keeps advancing, so argb
                // is read as width times height values in row order.
                while (k < width) {
                    int val = argb[ar];
                    // Bits 16-23 give red, 8-15 green and 0-7 blue, and the top byte is dropped;
                    // 0x80FF4020 gives 255, 64 and 32.
                    reds[i2] = (val >> 16) & 255;
                    greens[i2] = (val >> 8) & 255;
                    blues[i2] = val & 255;
                    ar++;
                    i2++;
                    k++;
                }
                photo_y_width += renderArea.getWidth();
                k = 0;
            }
        }
        System.gc();
        // The tag is 1 when the block count, read as unsigned, is at least 3, and 0 otherwise.
        imageData.setTag((byte) ((blockSet.getCount() & 0xffffffffL) >= 3L ? 1 : 0));
        imageData.setNames(settings.getNames());
        imageData.setStrict(settings.getStep());
        imageData.setOwner(settings.getOwner());
        imageData.setLength(settings.getDivisor());
        // Palette entries are copied as floats into the weights from index 0, then the index
        // advances by the palette length; a null palette leaves both unchanged.
        int[] palette = settings.getPalette();
        if (palette != null) {
            int index = 0;
            imageData.setIndex(0);
            float[] palArr = imageData.getWeights();
            while (index < palette.length) {
                palArr[index] = palette[index];
                index++;
            }
            imageData.setIndex(imageData.getIndex() + palette.length);
        }
        // Mode 0 uses codec 0's default settings and mode 1 uses codec 2's writer, each running
        // initialize, writeBlocks, applyContext and writeTrailer in that order; any other mode
        // encodes nothing here.
        switch (settings.getMode()) {
            case 0:
                DefaultCodecSettings defaultCodecSettings = CodecFactory.create(0).getDefaultSettings();
                DefaultCodecSettings.initialize(defaultCodecSettings, imageData, blockSet);
                DefaultCodecSettings.writeBlocks(defaultCodecSettings, blockSet, out);
                DefaultCodecSettings.applyContext(defaultCodecSettings, out);
                DefaultCodecSettings.writeTrailer(defaultCodecSettings, out);
                break;
            case 1:
                ResourceWriter fourteenFtcWriter = CodecFactory.create(2).getWriter();
                ResourceWriter.initialize(fourteenFtcWriter, imageData, blockSet);
                ResourceWriter.writeBlocks(fourteenFtcWriter, blockSet, out);
                DefaultCodecSettings
                        .applyContext(fourteenFtcWriter.getContext(), out);
                ResourceWriter.writeTrailer(fourteenFtcWriter, out);
                break;
        }
        // An XMP box follows only in mode 0, and only when metadata is set.
        if (settings.getMetadata() != null && settings.getMode() == 0) {
            XmpBox xmpBox = new XmpBox(settings.getMetadata());
            xmpBox.write(out, true);
        }
    }

    /**
     * Passes total and metaData to the constructor in the opposite order to this signature.
     */
    public static BitmapSurface create(ComponentImage structInfo,
                                       String[] names,
                                       XmpDocument metaData,
                                       int total,
                                       ImageDecoder2 decoder,
                                       DrawingContext drawState) {
        return new BitmapSurface(structInfo, names, total, metaData, decoder, drawState);
    }

    /**
     * Replaces the stored size, so getWidth and getHeight then report the region's size.
     */
    @Override
    protected final void applyRegion(int regionWidth, int regionHeight) {
        this.width = regionWidth;
        this.height = regionHeight;
    }

    public final DateTime getDrawState() {
        return this.drawState;
    }

    @Override
    protected final boolean supportsLayer(int layerKind) {
        // Layer kinds 1 and 2 are accepted here; every other kind is left to the base class.
        if (layerKind == 2) {
            return true;
        }
        if (layerKind == 1) {
            return true;
        }
        return super.supportsLayer(layerKind);
    }

    @Override
    public final long getDataSize() {
        // This is a fixed value, whatever the image size.
        return 512;
    }

    @Override
    public final int getFrameCount() {
        return pixelSettings.getBitDepth();
    }

    @Override
    protected final void writeContent(AsyncStream out) {
        updateMetadata();
        // The offset stream is closed in finally, so it is released even when renderImage throws,
        // for example on interruption.
        OffsetStream os = new OffsetStream(out);
        try {
            renderImage(this, os.getStream(), pixelSettings, getCanvas());
        } finally {
            os.close();
        }
    }

    @Override
    public final int getHeight() {
        return height;
    }

    @Override
    public final int getWidth() {
        return width;
    }

    /**
     * Copies this surface's own DateTime, not the DrawingContext passed to the constructor.
     */
    public final void copyStateTo(DateTime target) {
        this.drawState.copyTo(target);
    }

    @Override
    public final ColorModel2 getRasterFactory() {
        ColorModel2 rasterFactory = ColorModel2.rgb24();
        // A depth of 16 maps to RGB 5-5-5 and 32 to RGBA; 24 and any other depth map to 24-bit
        // RGB.
        switch (pixelSettings.getBitDepth()) {
            case 16:
                return ColorModel2.rgb16_555();
            case 24:
                return ColorModel2.rgb24();
            case 32:
                return ColorModel2.rgba32();
            default:
                return rasterFactory;
        }
    }

    @Override
    public final void storeMetadata(XmpDocument metadata) {
        // renderImage reads the stored metadata when it writes the XMP box, and createMetadata
        // returns it.
        pixelSettings.setMetadata(metadata);
    }

    @Override
    public final XmpDocument createMetadata() {
        return pixelSettings.getMetadata();
    }
}
