/*
 * Holds a bitmap as one or more ImageFrame objects in the inherited frame state. It can be built
 * from a size and pixel-format code, a resized copy of another image, a BufferedImage, or a
 * decoded stream. Decoding picks an ImageIoCodec by sniffing the stream or from a given format,
 * falls back to drawing a metafile, and stores each decoded frame through setFrame. getPixel and
 * setPixel work on the first frame's BufferedImage, convert the 16-bit and premultiplied codes,
 * and refuse to run while regionLock reports a locked region. getFormatCode derives the numeric
 * pixel-format code from the color model and image type, and writeImage sends frames to a codec
 * for saving.
 */
package app.graphics.geometry;

import app.graphics.geometry.ArgumentException2;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;
import java.io.InputStream;

import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageInputStream;

import app.image.color.YuvColorSpace;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.ArgumentRangeException;
import app.exceptions.InvalidOperationException;
import io.IOException2;
import app.lib.core.internal.imaging.common.images.ImageFactory;
import app.dex.patch.context.ImageCropper;
import app.image.formats.ImageIoCodec;
import image.frame.FrameDimension;
import image.frame.ImageFormat;
import image.frame.ImageFrame;
import image.frame.LockedRaster;
import image.frame.MetafileImage;
import image.frame.TileSet;
import app.lib.core.drawing.graphics.image.indexed.IndexedData;
import image.lock.ImageLocker;
import app.lib.core.drawing.graphics.image.resample.Resampler;
import app.imaging.units.HeaderInfo;
import app.lib.core.drawing.graphics.image.units.Pixel16Codec;
import app.io.streams.AsyncStream;

/**
 * A bitmap image: an {@link Blending} whose content is a set of frames holding pixel data.
 */
public final class Bitmap2 extends Blending {
    private static final ArgbColor defaultFill = ArgbColor.systemControl().copy();
    /**
     * Starts at 0 and is set either by the sized constructors or by applyPixelFormat from a
     * decoded frame's property; getFormatCode returns it in place of the detected code in some
     * cases.
     */
    private int pixelFormat = 0;
    /**
     * Shared by getPixel, setPixel and the lock methods, so single-pixel access throws while any
     * region lock is held.
     */
    private ImageLocker regionLock = new ImageLocker(this);

    /**
     * Uses 2498570 as the default format code, which getFormatCode also reports for TYPE_INT_ARGB
     * and TYPE_4BYTE_ABGR images.
     */
    public Bitmap2(int w, int h) {
        this(w, h, 2498570);
    }

    public Bitmap2(int w, int h, int format) {
        this(w, h, format, false);
    }

    /**
     * Every sized constructor ends here; the requested format code is stored so that getPixel,
     * setPixel and getFormatCode can branch on it.
     */
    private Bitmap2(int width, int height, int format, boolean useNew) {
        super(ImageFactory.createByType(width, height, format, useNew), ImageFormat.memoryBmp());
        this.pixelFormat = format;
        int[] maskr = Pixel16Codec.channelMasks(format);
        // The color model is built and discarded
        new DirectColorModel(getGreen(format), maskr[0], maskr.length > 1 ? maskr[1] : 0,
                maskr.length > 2 ? maskr[2] : 0, maskr.length > 3 ? maskr[3] : 0);
    }

    Bitmap2(int width, int height, boolean useNew) {
        this(width, height, 2498570, true);
    }

    Bitmap2(ImageFrame frame) {
        super.setFrame(frame, false);
    }

    /**
     * Keeps the original size, so resizeSource takes its plain-draw path instead of resampling.
     */
    public Bitmap2(Blending original) {
        this(original, original.getSize());
    }

    public Bitmap2(Blending original, int newWidth, int newHeight) {
        super(resizeSource(original, newWidth, newHeight), ImageFormat.memoryBmp());
    }

    /**
     * Static because it has to run inside the super(...) call, before the instance exists. The
     * target is always a new image of format 2498570, whatever the source format. For example, a
     * 100x50 source asked for 100x50 is drawn unchanged, while a request for 200x100 goes through
     * Resampler. The resample path casts the source frame image to BufferedImage, so it throws a
     * ClassCastException for any other Image type.
     */
    private static BufferedImage resizeSource(Blending original, int width, int height) {
        if (original == null) {
            throw new ArgumentNullException("original");
        }
        boolean needScale = !(original.getWidth() == width && original.getHeight() == height);
        BufferedImage img = ImageFactory.create(width, height, 2498570);
        if (needScale) {
            new Resampler((BufferedImage) original.getFrame().getImage(), img).resample();
        }
        else {
            Graphics2D g = img.createGraphics();
            g.drawImage(original.getFrame().getImage(), 0, 0, null);
            g.dispose();
        }
        return img;
    }

    /**
     * Only sz's width and height are used.
     */
    public Bitmap2(Blending original, ArgumentException2 sz) {
        this(original, sz.getWidth(), sz.getHeight());
    }

    /**
     * The stream is rewound before decoding, and no format is passed, so the codec is chosen by
     * sniffing the content.
     */
    public Bitmap2(AsyncStream stream) {
        this(rewindStream(stream), null);
    }

    Bitmap2(AsyncStream stream, ImageFormat format) {
        InputStream inStream = stream.asInputStream();
        MemoryCacheImageInputStream iis = new MemoryCacheImageInputStream(inStream);
        decodeStream(iis, format);
    }

    Bitmap2(Image img, ImageFormat format) {
        super(img, format);
    }

    /**
     * Returns null for a null image instead of throwing, unlike the other factory paths.
     */
    public static Bitmap2 fromBufferedImage(BufferedImage img) {
        if (img == null) {
            return null;
        }
        return new Bitmap2(img, ImageFormat.memory());
    }

    /**
     * Only a frame that carries a "pixelFormat" property changes the field, and that property must
     * be an Integer or the cast fails. Frames without it leave the previous value, which is 0 for
     * a freshly decoded bitmap.
     */
    private void applyPixelFormat(ImageFrame frame) {
        if (frame != null && frame.getProperty("pixelFormat") != null) {
            pixelFormat = (Integer) frame.getProperty("pixelFormat");
        }
    }

    /**
     * BufferedImage.getRGB returns the pixel converted to packed default-sRGB ARGB, whatever the
     * storage type.
     */
    private ArgbColor pixelColor(int x, int y) {
        int rgb = getBufferedImage().getRGB(x, y);
        return ArgbColor.fromPacked(rgb);
    }

    /**
     * A static helper is needed because statements cannot come before this(...). Setting the
     * position to 0 makes decoding start at the beginning even if the caller has already read from
     * the stream.
     */
    private static AsyncStream rewindStream(AsyncStream stream) {
        if (stream == null) {
            throw new ArgumentRangeException("Value of null is not valid for 'stream'");
        }
        stream.setPosition(0L);
        return stream;
    }

    /**
     * Bounds are half-open: in a 10x10 bitmap, x = 9 is accepted and x = 10 is rejected.
     */
    private boolean isInBounds(int x, int y) {
        int w = getWidth();
        int h = getHeight();
        return x >= 0 && x < w && y >= 0 && y < h;
    }

    /**
     * Tried only when no codec recognises the stream. It creates a blank frame sized to the
     * metafile, with the header DPI, installs it as the only frame, and then draws the metafile
     * into it. Any exception is turned into false, and decodeStream then throws its "Unsupported
     * file format" error.
     */
    private boolean tryLoadRaw(MemoryCacheImageInputStream cacheStream) {
        try {
            MetafileImage meta = new MetafileImage(AsyncStream.fromStream(Blending.toInputStream(
                                     cacheStream)));
            int width = meta.getWidth();
            int height = meta.getHeight();
            BufferedImage source = ImageFactory.create(width, height, 2498570);
            ImageFrame rawFrame = new ImageFrame(source, null, ImageFormat.memoryBmp(), 
                                      HeaderInfo.getHorizontalDpi(), HeaderInfo.getVerticalDpi(), 
                                      FrameDimension.page());
            setFrame(rawFrame, false);
            GraphicsContext.forBitmap(this).drawImageIntRect(meta, 0, 0, width, height);
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * Two failure cases are kept apart: with no format and no codec, the raw metafile fallback is
     * tried before throwing; with an explicit format that has no codec, it throws at once.
     */
    private void decodeStream(MemoryCacheImageInputStream iis, ImageFormat format) {
        ImageIoCodec codec;
        if (format == null) {
            codec = ImageIoCodec.readerFor(iis);
        }
        else {
            codec = ImageIoCodec.forReadFormat(format);
        }
        if (codec == null && format == null) {
            if (tryLoadRaw(iis)) {
                return;
            }
            throw new ArgumentRangeException("Error loading file: Unsupported file format", "input");
        }
        if (codec == null) {
            throw new ArgumentNullException("ImageCodec was not found for format: " + format.toString());
        }
        try {
            codec.setStream(iis);
            // Sniffed raw-format streams take the else branch; an explicit format always takes
            // this one, even when it is raw.
            if (!codec.getFormat().equals(ImageFormat.raw()) || format != null) {
                // The first frame replaces the current state (false), and each later frame is
                // appended (true), so every frame of an animated or multi-page file is kept in
                // order.
                ImageFrame frame = codec.readFrame();
                applyPixelFormat(frame);
                super.setFrame(frame, false);
                ImageFrame nextFrame = codec.nextFrame();
                while (nextFrame != null) {
                    super.setFrame(nextFrame, true);
                    nextFrame = codec.nextFrame();
                }
            }
            else {
                // Only the last frame is kept
                ImageFrame frame = codec.readFrame();
                ImageFrame frame2 = frame;
                while (frame != null) {
                    ImageFrame nextFrame = codec.nextFrame();
                    frame2 = frame;
                    frame = nextFrame;
                }
                applyPixelFormat(frame2);
                super.setFrame(frame2, false);
            }
            // Runs only after a frame has been stored without an exception.
            flags |= 73728;
        }
        catch (IOException2 e) {
            throw e;
        }
        finally {
            // The codec is disposed whether decoding succeeded or threw.
            codec.dispose();
        }
    }

    /**
     * The checks run in a fixed order: indexed formats (hasExtendedFlag), then bounds, then the
     * region lock, so an indexed bitmap throws even for out-of-range coordinates.
     */
    public final void setPixel(int x, int y, ArgbColor color) {
        int pixelFmt = getPixelFormat();
        if (hasExtendedFlag(pixelFmt)) {
            throw new InvalidOperationException(
                "SetPixel is not supported for images with indexed pixel formats.");
        }
        if (!isInBounds(x, y)) {
            throw new ArgumentOutOfRangeException("x/y must be non-negative and less than width/height");
        }
        if (regionLock.isLocked()) {
            throw new InvalidOperationException("Bitmap region is already locked");
        }
        int fmt = getPixelFormat();
        BufferedImage img = getBufferedImage();
        int packed = color.getArgb();
        // For TYPE_INT_RGB the packed int is written directly as the raster's data element, so no
        // color-model conversion takes place.
        if (img.getType() == BufferedImage.TYPE_INT_RGB) {
            int[] singlePx = { packed };
            img.getRaster().setDataElements(x, y, singlePx);
            return;
        }
        // The three 16-bit codes are packed by Pixel16Codec into one short and written as a raw
        // data element; every other format goes through setRGB's color conversion.
        if (fmt == 397319) {
            short packed16 = (short) Pixel16Codec.toRgb16(packed);
            short[] singlePx16 = { packed16 };
            img.getRaster().setDataElements(x, y, singlePx16);
        }
        else if (fmt == 135173) {
            short packed16 = (short) Pixel16Codec.toArgb16(packed);
            short[] singlePx16 = { packed16 };
            img.getRaster().setDataElements(x, y, singlePx16);
        }
        else if (fmt == 135174) {
            short packed16 = (short) Pixel16Codec.toPremulArgb16(packed);
            short[] singlePx16 = { packed16 };
            img.getRaster().setDataElements(x, y, singlePx16);
        }
        else {
            img.setRGB(x, y, packed);
        }
    }

    /**
     * The integer rectangle is widened to floats here, and extractRegion casts each coordinate
     * back to int, so the values come through unchanged.
     */
    public final Bitmap2 copyRegionWithFormat(IntRectangle rect, int format) {
        return extractRegion(new FloatRectangle(rect.getX(), rect.getY(), 
                   rect.getWidth(), rect.getHeight()), format);
    }

    protected final synchronized LockedRaster lockRegionInternal(IntRectangle region, int access,
            int format, boolean newRaster) {
        return regionLock.lock(region, access, format, newRaster);
    }

    /**
     * Copies the whole image at its current pixel format, so every frame goes through the
     * same-format crop path.
     */
    @Override
    public final Object copy() {
        return copyRegion(new IntRectangle(0, 0, getWidth(), getHeight()));
    }

    /**
     * Processes every frame in the state. The first result frame creates the new bitmap, and each
     * later one is appended as another frame. If the state holds no frames, null is returned.
     */
    public final Bitmap2 extractRegion(FloatRectangle clone, int format) {
        boolean needsTranscode = getPixelFormat() != format;
        Bitmap2 thisBmp = null;
        for (ImageFrame frame : getState()) {
            ImageFrame newFrame;
            if (!needsTranscode) {
                // Same format: crop the frame image
                BufferedImage src = (BufferedImage) frame.getImage();
                BufferedImage cropped = ImageCropper.crop(src, 
                                            (int) clone.getX(), (int) clone.getY(), 
                                            (int) clone.getWidth(), (int) clone.getHeight());
                // The cropped image is placed in a clone of the source frame, so frame data other
                // than the image comes from the source frame.
                newFrame = frame.cloneFrame(false);
                newFrame.setImage(cropped);
            }
            else {
                // Different format: transcode through locked rasters
                Bitmap2 source = new Bitmap2(frame);
                LockedRaster srcRaster = source.lockRegion(
                                             IntRectangle.fromRectangle2D(clone), 
                                             1, format);
                Bitmap2 dest = new Bitmap2((int) clone.getWidth(), (int) clone.getHeight(), format);
                dest.lockRegion(new IntRectangle(0, 0, (int) clone.getWidth(), (int) clone.getHeight()),
                            1, format);
                // The raster locked on the source is released through dest, and dest's first frame
                // then becomes the result frame in the requested format.
                dest.unlockRegion(srcRaster);
                newFrame = dest.getState().getFirstFrame();
            }
            if (thisBmp == null) {
                thisBmp = new Bitmap2(newFrame);
            }
            else {
                thisBmp.setFrame(newFrame, true);
            }
        }
        return thisBmp;
    }

    /**
     * Like setPixel, it rejects out-of-range coordinates and any held region lock. The 16-bit
     * codes are decoded from the raw short element, and the result is always built from a packed
     * ARGB int.
     */
    public final ArgbColor getPixel(int x, int y) {
        if (!isInBounds(x, y)) {
            throw new ArgumentOutOfRangeException("x/y (" +
                x + ", " + y + ") must be non-negative and less than width/height(" +
                getWidth() + "," + getHeight() + ")");
        }
        if (regionLock.isLocked()) {
            throw new InvalidOperationException("Bitmap region is already locked");
        }
        int fmt = getPixelFormat();
        int argb;
        if (fmt == 397319) {
            short[] px16 = (short[]) getBufferedImage().getRaster().getDataElements(x, y, null);
            argb = Pixel16Codec.fromRgb16(px16[0] & 0xFFFF);
        }
        else if (fmt == 135173) {
            short[] px16 = (short[]) getBufferedImage().getRaster().getDataElements(x, y, null);
            argb = Pixel16Codec.fromArgb16(px16[0] & 0xFFFF);
        }
        else if (fmt == 135174) {
            short[] px16 = (short[]) getBufferedImage().getRaster().getDataElements(x, y, null);
            argb = Pixel16Codec.fromPremulArgb16(px16[0] & 0xFFFF);
        }
        else if (fmt == 925707) {
            // Premultiplied pixel: read it through a lock and scale the channels back by alpha
            int pixFmt = getPixelFormat();
            LockedRaster reg = lockRegion(new IntRectangle(x, y, 1, 1),
                                   1, pixFmt);
            unlockRegion(reg);
            // Byte order in the locked buffer is blue, green, red, alpha. For example, alpha 128
            // and red byte 64 give a scale of 255/128, about 1.99, so the red channel becomes
            // (int)(64 * 1.99) = 127.
            byte[] data = (byte[]) reg.getPixelData().getBuffer().getData();
            int k = data[3] & 0xFF;
            float scale = 255.0F / k;
            argb = k << 24 |
                      (int) ((data[2] & 0xFF) * scale) << 16 |
                      (int) ((data[1] & 0xFF) * scale) << 8 |
                      (int) (scale * (data[0] & 0xFF));
        }
        else {
            ArgbColor col;
            // Codes 139273 and 197634 fall through to the forced-opaque step; every other code
            // returns the getRGB color as it is.
            if (fmt == 139273) {
                col = pixelColor(x, y);
            }
            else {
                if (hasExtendedFlag(fmt) && fmt == 198659) {
                    return pixelColor(x, y);
                }
                col = pixelColor(x, y);
                if (fmt != 197634) {
                    return col;
                }
            }
            // Force an opaque alpha
            argb = (int) (col.getPackedValue() | 0xFFFFFFFFFF000000L);
        }
        return ArgbColor.fromPacked(argb);
    }

    @Override
    protected final void writeImage(ImageOutputStream metaStream, AsyncStream realStream,
            ImageIoCodec codec, TileSet setting) {
        ImageFrame frame = getFrame();
        // The frame image is flushed and its metadata applied from setting before the codec is
        // given a stream.
        frame.getImage().flush();
        putMetadata(setting, frame);
        // PNG, GIF, JPEG and BMP are written to realStream; every other format is written to
        // metaStream.
        if (codec.getFormat().equals(ImageFormat.png()) || codec.getFormat().equals(ImageFormat.gif()) || 
            codec.getFormat().equals(ImageFormat.jpeg()) || codec.getFormat().equals(ImageFormat.bmp())) {
            codec.setStream(realStream);
        }
        else {
            codec.setStream(metaStream);
        }
        if (codec.getFormat().equals(ImageFormat.gif())) {
            // With multiFrame set, GIF and PNG write only the current frame after prepareSequence.
            // Otherwise GIF writes a single image, while PNG, like every other format, writes the
            // whole frame state.
            if (multiFrame) {
                codec.prepareSequence();
                codec.writeFrame(frame);
            }
            else {
                codec.writeSingle(frame);
            }
        }
        else if (codec.getFormat().equals(ImageFormat.png())) {
            if (multiFrame) {
                codec.prepareSequence();
                codec.writeFrame(frame);
            }
            else {
                codec.writeSequence(getState());
            }
        }
        else {
            codec.writeSequence(getState());
        }
    }

    /**
     * Always reads the first frame of the state, so pixel access and setPixel never touch the
     * later frames of a multi-frame bitmap.
     */
    public final BufferedImage getBufferedImage() {
        return (BufferedImage) getState().getFirstFrame().getImage();
    }

    /**
     * Always requests an existing raster (newRaster false); each lock is released through
     * unlockRegion on the same bitmap's regionLock.
     */
    public final synchronized LockedRaster lockRegion(IntRectangle data, int accessMode, int format) {
        return lockRegionInternal(data, accessMode, format, false);
    }

    public final synchronized void unlockRegion(LockedRaster region) {
        regionLock.unlock(region);
    }

    /**
     * The result is chosen in stages: an indexed color model is checked first, then a YUV color
     * space, then a switch on the image type. After that the stored pixelFormat can override the
     * result, and the color model's component sizes are consulted last when the type is unknown.
     */
    @Override
    protected final int getFormatCode() {
        ColorModel cmodel = ((BufferedImage) getFrame().getImage()).getColorModel();
        int trueBits = cmodel.getPixelSize();
        int fmt = 197634;
        if (cmodel instanceof IndexColorModel) {
            // Raising trueBits only matters later in the TYPE_BYTE_BINARY case: a 1-bit indexed
            // PNG of that type reports 198659 instead of 196865.
            if (getFormat().equals(ImageFormat.png()) && trueBits < 8) {
                trueBits = 8;
            }
            else if (getFormat().equals(ImageFormat.bmp())) {
                ImageFrame frame = getFrame();
                // For BMP, the palette bit count from IndexedData decides the code; other bit
                // counts, or missing IndexedData, fall through to the checks below.
                if (frame.getExtra() instanceof IndexedData) {
                    int bmpBits = ((IndexedData) frame.getExtra()).getPalette().getBitCount();
                    if (bmpBits == 1) {
                        return 196865;
                    }
                    if (bmpBits == 4) {
                        return 197634;
                    }
                    if (bmpBits == 8) {
                        return 198659;
                    }
                }
            }
            else if (trueBits == 8) {
                return 198659;
            }
        }
        if (cmodel.getColorSpace() instanceof YuvColorSpace) {
            return 8207;
        }
        switch (getBufferedImage().getType()) {
            case BufferedImage.TYPE_INT_RGB:
                fmt = 139273;
                break;
            case BufferedImage.TYPE_INT_ARGB:
            case BufferedImage.TYPE_4BYTE_ABGR:
                fmt = 2498570;
                break;
            case BufferedImage.TYPE_INT_ARGB_PRE:
            case BufferedImage.TYPE_4BYTE_ABGR_PRE:
                fmt = 925707;
                break;
            case BufferedImage.TYPE_3BYTE_BGR:
                fmt = 137224;
                break;
            case BufferedImage.TYPE_USHORT_565_RGB:
                fmt = 135174;
                break;
            case BufferedImage.TYPE_USHORT_555_RGB:
                fmt = 135173;
                break;
            case BufferedImage.TYPE_BYTE_GRAY:
            case BufferedImage.TYPE_BYTE_INDEXED:
                fmt = 198659;
                break;
            case BufferedImage.TYPE_USHORT_GRAY:
                fmt = 1052676;
                break;
            // A TYPE_BYTE_BINARY image with 2 or 4 bits per pixel matches neither branch and keeps
            // the initial 197634.
            case BufferedImage.TYPE_BYTE_BINARY:
                if (trueBits == 1) {
                    fmt = 196865;
                }
                else if (trueBits == 8) {
                    fmt = 198659;
                }
                break;
            default:
                fmt = 0;
        }
        // The stored code wins over the detected one when getGreen(pixelFormat) exceeds 32, or
        // when it is 397319 or 139273.
        int area = getGreen(pixelFormat);
        if (area > 32) {
            return pixelFormat;
        }
        if (pixelFormat == 397319) {
            return pixelFormat;
        }
        if (pixelFormat == 139273) {
            return pixelFormat;
        }
        // Reached only for image types the switch does not cover. BMP always maps to 2498570; sRGB
        // models are then split by component count, and by whether the first component has 16
        // bits.
        if (fmt == 0) {
            if (getFormat().equals(ImageFormat.bmp())) {
                return 2498570;
            }
            else if (cmodel.getColorSpace().isCS_sRGB()) {
                int[] bits = cmodel.getComponentSize();
                if (cmodel.getNumComponents() == 3) {
                    if (bits[0] == 16) {
                        return 1060876;
                    }
                    return 137224;
                }
                else if (cmodel.getNumComponents() == 4) {
                    int trueBit = bits[0];
                    boolean alpha = cmodel.isAlphaPremultiplied();
                    if (trueBit == 16) {
                        if (alpha) {
                            return 1851406;
                        }
                        else {
                            return 3424269;
                        }
                    }
                    if (alpha) {
                        return 925707;
                    }
                    else {
                        return 2498570;
                    }
                }
            }
        }
        return fmt;
    }

    /**
     * Passes the current pixel format so that extractRegion crops each frame rather than
     * transcoding it.
     */
    public final Bitmap2 copyRegion(IntRectangle clone) {
        return copyRegionWithFormat(clone, getPixelFormat());
    }
}
