/*
 * Holds an image as a list of frames, one of which is current, and answers size, resolution,
 * pixel-format and palette queries from that current frame. Images come in through the
 * constructor, readImage or fromImage. They are saved through saveTo or its aliases, which picks
 * an encoder and calls encode. encode wraps the target in an ImageIO output stream and leaves the
 * actual writing to the subclass's writeImage. A multi-frame encode keeps the stream, target and
 * writer in fields instead of releasing them, and selectFrame changes which frame later queries
 * read.
 */
package app.graphics.geometry;

import app.graphics.geometry.ArgumentException2;

import app.arrays.dynamic.AppConfig;
import app.arrays.dynamic.Copyable;
import app.arrays.dynamic.Disposable2;
import app.arrays.dynamic.DynamicArray;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentRangeException;
import app.exceptions.NotImplementedException;
import app.image.formats.ImageIoCodec;
import app.lib.core.internal.imaging.common.images.ImageFactory;
import app.imaging.units.HeaderInfo;
import app.io.streams.AsyncStream;
import external.ExternalComponentException;
import image.frame.BitFlags;
import image.frame.CatalogEntry;
import image.frame.FrameDimension;
import image.frame.FrameList;
import image.frame.FrameTypeId;
import image.frame.ImageFormat;
import image.frame.ImageFrame;
import image.frame.Palette;
import image.frame.Tile;
import image.frame.TileSet;
import io.IOException2;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;

public abstract class Blending implements Copyable, Disposable2 {
    /**
     * Every size, format and resolution getter reads the current entry of this list, so it must
     * hold at least one frame before any of them is called.
     */
    private final FrameList state = new FrameList();
    /**
     * Bit field; setResolution sets bit 4096 and getFlags exposes it.
     */
    protected int flags = 0;
    /**
     * Set by each encode call from the encoder parameters; when true, the three fields below keep
     * the writer and streams of that encode.
     */
    protected boolean multiFrame = false;
    private ImageIoCodec writer = null;
    private ImageOutputStream output = null;
    private AsyncStream target = null;

    protected Blending() {
    }

    /**
     * Builds a single frame from the image, takes resolution from the image's dpiX/dpiY properties
     * (or the default dpi), and replaces any frames already held.
     */
    protected Blending(Image img, ImageFormat fmt) {
        ImageFrame frame = new ImageFrame(img, null, fmt,
                getFloatProperty(img, "dpiX"),
                getFloatProperty(img, "dpiY"),
                FrameDimension.getPage());
        setFrame(frame, false);
    }

    /**
     * Maps a fixed set of codes to small codes through the switch; two inputs share result 12, and
     * any code not listed yields 2.
     */
    public static int toPixelFormatCode(int code) {
        int deleg = code;
        switch (deleg) {
            case 139273:
                return 1;
            case 137224:
                return 5;
            case 197634:
            case 196865:
                return 12;
            case 198659:
                return 13;
            case 135173:
                return 9;
            case 135174:
                return 8;
            case 2498570:
                return 6;
            case 925707:
                return 7;
            case 1052676:
                return 11;
            default:
                return 2;
        }
    }

    /**
     * Builds one ArgbColor per palette slot, so the array length equals the map size; getRGB
     * returns each entry as packed ARGB.
     */
    private static ArgbColor[] buildPalette(IndexColorModel ct) {
        ArgbColor[] colors = (ArgbColor[]) DynamicArray.cast(DynamicArray.createArray(TypeUtil.typeOf(ArgbColor.class),
                ct.getMapSize()));
        for (int i = 0; i < colors.length; ++i) {
            colors[i] = ArgbColor.fromPacked(ct.getRGB(i));
        }
        return colors;
    }

    /**
     * Falls back to the header default dpi when the property is absent, undefined or not a Float,
     * so callers always get a number.
     */
    private static float getFloatProperty(Image src, String name) {
        Object value = src.getProperty(name, null);
        if (value == null || Image.UndefinedProperty.equals(value) || !(value instanceof Float)) {
            return HeaderInfo.getDefaultDpi();
        }
        return (Float) value;
    }

    /**
     * Reads the whole stream into memory in 10 KiB chunks until read returns a negative count. The
     * returned stream is backed by the copied bytes, and the source stream is not closed here.
     */
    public static InputStream toInputStream(ImageInputStream stream) throws IOException {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[10 * 1024];
        int bytesRead;
        while ((bytesRead = stream.read(buffer)) >= 0) {
            byteStream.write(buffer, 0, bytesRead);
        }
        byteStream.close();
        byte[] sourceBytes = byteStream.toByteArray();
        return new ByteArrayInputStream(sourceBytes);
    }

    /**
     * Returns bits 8 to 15 of the value, shifted down; for example 0x1234 masks to 0x1200 and
     * yields 0x12. putMetadata stores this byte of the pixel format as bitspPixel.
     */
    public static int getGreen(int argb) {
        int offset = argb & 65280;
        if (offset > 0) {
            offset >>= 8;
            offset = offset & 255;
        } else {
            offset = 0;
        }
        return offset;
    }

    public static boolean hasScanlineFlag(int flags) {
        return (flags & 262144) != 0;
    }

    /**
     * The stream constructor is tried first. Any failure there rewinds the stream to 0, because
     * the first attempt may have consumed bytes, and then decodes through ImageIO. Only an
     * IOException from that second attempt reaches the caller, wrapped in IOException2.
     */
    public static Blending readImage(AsyncStream stream) {
        Bitmap2 frame;
        try {
            frame = new Bitmap2(stream);
        } catch (Throwable ignored) {
            try {
                stream.setPosition(0L);
                frame = Bitmap2.fromBufferedImage(ImageIO.read(stream.asInputStream()));
            } catch (IOException ex) {
                throw new IOException2(ex.getMessage(), ex);
            }
        }
        return frame;
    }

    /**
     * True when any tile is an encoder parameter with depth equal to value; a null tile list or
     * null param gives false, but a null tile inside the list throws.
     */
    private static boolean hasEncoderParameter(TileSet param, int value) {
        boolean result = false;
        if (param != null && param.getTiles() != null) {
            for (Tile tile : param.getTiles()) {
                if (tile == null) {
                    throw new ArgumentNullException("param can't be null");
                }
                if (tile.getData().equals(FrameTypeId.ENCODER_PARAMETER) && tile.getDepth() == value) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * When rightOrder is set and an encoder entry is found, its attributes must equal the format's
     * id or an exception is thrown. A null entry is left to encode, which rejects it. The null
     * parameter set makes encode treat the save as single-frame.
     */
    private void prepareCodec(AsyncStream stream, ImageFormat format, boolean rightOrder) {
        // TIFF output is only kept for images that are already TIFF; otherwise PNG is written
        if (!getFormat().getGuid().equals(ImageFormat.tiff().getGuid())
                && ImageFormat.tiff().getGuid().equals(format.getGuid())) {
            format = ImageFormat.png();
        }
        CatalogEntry codec = ImageIoCodec.encoderInfo(ImageIoCodec.idOf(format).getId());
        if (rightOrder) {
            if (codec != null && !codec.getAttributes().equals(ImageIoCodec.idOf(format).getId())) {
                throw new ArgumentNullException("codec not found (" + format.getGuid().toString() + ") codec="
                        + codec.getFamily() + ":" + codec.getExtras());
            }
        }
        encode(stream, codec, null);
    }

    public static boolean hasExtendedFlag(int flags) {
        return (flags & 65536) != 0;
    }

    /**
     * A BufferedImage is wrapped as is. Any other Image is first drawn at the origin onto a new
     * raster of the same size in the requested pixel format, and the Graphics is disposed once
     * drawing ends.
     */
    static Blending fromImage(Image image, ImageFormat format, int pixelFormat) {
        if (image instanceof BufferedImage) {
            return new Bitmap2(image, format);
        } else {
            BufferedImage result = ImageFactory.create(image.getWidth(null),
                    image.getHeight(null), pixelFormat);
            Graphics2D g = result.createGraphics();
            g.drawImage(image, 0, 0, null);
            g.dispose();
            return new Bitmap2(result, format);
        }
    }

    /**
     * Allowed dimensions per format: GIF has time only; TIFF has page, time and resolution; memory
     * BMP and everything else have page only. For example, asking a GIF for the page dimension
     * throws.
     */
    private void checkSupportedFormat(FrameDimension frameDimension) {
        FrameDimension[] dim;
        ImageFormat format = getFormat();
        if (!format.equals(ImageFormat.memoryBmp())) {
            if (format.equals(ImageFormat.gif())) {
                dim = new FrameDimension[]{FrameDimension.getTime()};
            } else if (format.equals(ImageFormat.tiff())) {
                dim = new FrameDimension[]{FrameDimension.getPage(), FrameDimension.getTime(),
                        FrameDimension.getResolution()};
            } else {
                dim = new FrameDimension[]{FrameDimension.getPage()};
            }
        } else {
            dim = new FrameDimension[]{FrameDimension.getPage()};
        }
        boolean result = false;
        for (FrameDimension f : dim) {
            if (AppConfig.sameGuid(frameDimension.getGuid(), f.getGuid())) {
                result = true;
            }
        }
        if (!result) {
            throw new ExternalComponentException("A generic error occurred in GDI+.");
        }
    }

    /**
     * Each tile becomes a four-element array in the order guid, depth, scaleY, scaleX. The
     * encoderParameters property is set only when a parameter set is given.
     */
    protected final void putMetadata(TileSet e, ImageFrame target) {
        int pixelFormat = getPixelFormat();
        target.setProperty("pixelFormat", pixelFormat);
        target.setProperty("bitspPixel", getGreen(pixelFormat));
        target.setProperty("dpiX", getHorizontalResolution());
        target.setProperty("dpiY", getVerticalResolution());
        if (e != null) {
            Tile[] data = e.getTiles();
            Object[] tmp = new Object[data.length];
            int i = 0;
            for (Tile item : data) {
                Object[] params = new Object[4];
                System.arraycopy(new Object[]{
                        item.getData().getGuid(), item.getDepth(), item.getScaleY(), item.getScaleX()
                }, 0, params, 0, params.length);
                tmp[i++] = params;
            }
            target.setProperty("encoderParameters", tmp);
        }
    }

    /**
     * The dimension is only validated; the count is that of every frame held, whatever dimension
     * was asked for.
     */
    public int getFrameCount(FrameDimension frameDimension) {
        checkSupportedFormat(frameDimension);
        return getState().count();
    }

    public float getHorizontalResolution() {
        float result;
        // Values of 1 or less count as unset, so 0 gives the default dpi while 96 stays 96.
        if (getFrame().getHorizontalResolution() <= 1) {
            result = HeaderInfo.getDefaultDpi();
        } else {
            result = getFrame().getHorizontalResolution();
        }
        return result;
    }

    /**
     * The caller must pass an array of length at least 1; slot 0 always receives 2.
     */
    public FloatRectangle getImageInfo(int[] encoderFormatOut) {
        encoderFormatOut[0] = 2;
        return new FloatRectangle(0.0f, 0.0f, getWidth(), getHeight());
    }

    public FrameList getState() {
        return state;
    }

    public int getWidth() {
        return getFrame().getImage().getWidth(null);
    }

    @Override
    public abstract Object copy();

    public void encode(AsyncStream stream, CatalogEntry codec, TileSet param) {
        if (codec == null) {
            throw new ArgumentNullException("encoder", "Value cannot be null.");
        }
        // Only a parameter tile with depth 18 turns on sequence (multi-frame) mode.
        multiFrame = hasEncoderParameter(param, 18);
        ImageIoCodec writer = ImageIoCodec.forWriteFormat(codec.getAttributes().getId());
        writer.setSequenceMode(multiFrame);
        boolean keepOpen;
        try {
            try {
                // the stream stays open in multi-frame mode so that further frames can be appended
                MemoryCacheImageOutputStream out = new MemoryCacheImageOutputStream(stream.asOutputStream());
                writeImage(out, stream, writer, param);
                out.flush();
                stream.flush();
                // Single-frame writes release the writer right after the try, while multi-frame
                // writes hand out, stream and writer to the fields instead.
                keepOpen = multiFrame;
                if (keepOpen) {
                    output = out;
                    target = stream;
                    this.writer = writer;
                }
            } catch (IOException ex) {
                throw new IOException2(ex.getMessage(), ex);
            }
        } catch (Throwable ex) {
            // On failure the writer is released unless multi-frame mode was requested, and the
            // original exception is rethrown.
            if (!multiFrame) {
                writer.dispose();
            }
            throw ex;
        }
        if (!keepOpen) {
            writer.dispose();
        }
    }

    public void setResolution(float x, float y) {
        // NaN passes every comparison as false, so it needs its own test to be rejected alongside
        // zero and negative values.
        if (x <= 0 || y <= 0 || Float.valueOf(x).isNaN() || Float.valueOf(y).isNaN()) {
            throw new ArgumentRangeException("Parameter is not valid");
        }
        getFrame().setHorizontalResolution(x);
        getFrame().setVerticalResolution(y);
        flags |= 4096;
    }

    public ArgumentException2 getSize() {
        return new ArgumentException2(getWidth(), getHeight());
    }

    @Override
    public void dispose() {
        // Clears the frame list only; after this, getters that read the current frame have none to
        // read.
        state.clear();
    }

    protected abstract void writeImage(ImageOutputStream out, AsyncStream outputStream, ImageIoCodec writer, TileSet param);

    public Palette getImageData() {
        if (!(getFrame().getImage() instanceof BufferedImage)) {
            throw new NotImplementedException("Only raster formats are supported");
        }
        ColorModel colorModel = ((BufferedImage) getFrame().getImage()).getColorModel();
        if (colorModel instanceof IndexColorModel) {
            IndexColorModel cm = (IndexColorModel) colorModel;
            int format = getPixelFormat();
            // An indexed PNG with this format gets a palette with flags 0. Other indexed images
            // combine bit 2 for that format, bit 4 unless the format is one of the two listed, and
            // bit 1 when the colour model has alpha and the format carries bit 262144. For
            // example, format 197634 without alpha gives flags 0.
            if (format == 196865 && ImageFormat.png().equals(getFrame().getFormat())) {
                return Palette.create(0, buildPalette(cm));
            }
            return Palette.create(
                    (format == 196865 ? 2 : 0)
                            | (format == 197634 || format == 196865 ? 0 : 4)
                            | (cm.hasAlpha() && BitFlags.hasFlag(format, 262144) ? 1 : 0),
                    buildPalette(cm));
        } else {
            // Non-indexed rasters get an empty 256-entry palette for this one format, and the
            // default palette otherwise.
            if (getPixelFormat() == 198659) {
                return Palette.createEmpty(256);
            } else {
                return Palette.createDefault();
            }
        }
    }

    protected ImageFrame getFrame() {
        return getState().getCurrent();
    }

    protected final void setFrame(ImageFrame value, boolean subImage) {
        // Passing false replaces every existing frame; passing true appends the value as another
        // frame.
        if (!subImage) {
            getState().clear();
        }
        getState().add(value);
    }

    public float getVerticalResolution() {
        return getFrame().getVerticalResolution() <= 1
                ? HeaderInfo.getDefaultDpi()
                : getFrame().getVerticalResolution();
    }

    /**
     * encodeTo and writeTo are final and route here, so overriding saveTo changes all three entry
     * points.
     */
    public void saveTo(AsyncStream stream, ImageFormat format) {
        prepareCodec(stream, format, true);
    }

    /**
     * Same as saveTo.
     */
    public final void encodeTo(AsyncStream stream, ImageFormat format) {
        saveTo(stream, format);
    }

    /**
     * Same as saveTo.
     */
    public final void writeTo(AsyncStream stream, ImageFormat format) {
        saveTo(stream, format);
    }

    /**
     * Index must lie in 0 to count minus one. The chosen frame then drives getWidth, getHeight,
     * getFormat and the resolution getters, and the return value is always 0.
     */
    public int selectFrame(FrameDimension frameDimension, int index) {
        checkSupportedFormat(frameDimension);
        if ((index < 0) || (index >= getState().count())) {
            throw new ExternalComponentException("A generic error occurred in GDI+.");
        }
        getState().setCurrent(index);
        return 0;
    }

    public int getHeight() {
        return getFrame().getImage().getHeight(null);
    }

    protected abstract int getFormatCode();

    /**
     * The value comes entirely from the subclass's getFormatCode.
     */
    public int getPixelFormat() {
        return getFormatCode();
    }

    public ImageFormat getFormat() {
        return getFrame().getFormat();
    }

    /**
     * Tests bit 65536, the same bit hasExtendedFlag checks.
     */
    public static boolean isIndexedFormat(int pixelFormat) {
        return hasExtendedFlag(pixelFormat);
    }

    /** True for pixel formats with premultiplied alpha (bit 0x80000). */
    public static boolean isPremultipliedFormat(int pixelFormat) {
        return (pixelFormat & 0x80000) != 0;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * Returns the pixel format unchanged, so it always equals getPixelFormat.
     */
    public int getAlphaFormat() {
        return getPixelFormat();
    }

    public int getImageWidth() {
        return getWidth();
    }

    public int getImageHeight() {
        return getHeight();
    }

    /**
     * Alias of getWidth, read from the current frame like the other size getters.
     */
    public int getWidth7() {
        return getWidth();
    }

    public int getHeight3() {
        return getHeight();
    }
}
