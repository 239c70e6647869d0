package app.image.png.decoder;

import lib.common.internal.memory.MemoryScope;
import lib.common.geometry.Color2;
import lib.common.geometry.DrawingContext;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;
import lib.common.geometry.ShapePath;
import app.codec.exception.StreamException;
import app.codec.frame.FrameState;
import app.exceptions.NotImplementedException;
import app.io.streams.AsyncStream;
import app.mapping.GenericList;
import app.png.chunk.ExtraChunk;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Decodes the pixels of a PNG image from its IDAT chunks: the chunk data is inflated, each row is
 * unfiltered, and the samples become ARGB. Interlaced images are read pass by pass (Adam7). The
 * whole image is decoded on the first draw and kept.
 */
public final class PngReader implements DrawingContext {
    // Adam7 passes: first column, first row, column step and row step.
    private static final int[][] PASSES = {
        {0, 0, 8, 8}, {4, 0, 8, 8}, {0, 4, 4, 8}, {2, 0, 4, 4}, {0, 2, 2, 4}, {1, 0, 2, 2}, {0, 1, 1, 2}
    };

    private final FrameState state;
    private final GenericList<ExtraChunk> dataChunks;
    private final Object lock = new Object();
    private int[] pixels;

    /**
     * The attributes and the memory scope are those of the load; the decoded pixels are plain
     * arrays.
     */
    public PngReader(FrameState state, GenericList<ExtraChunk> dataChunks, PaintAttributes attributes, MemoryScope allocator) {
        this.state = state;
        this.dataChunks = dataChunks;
    }

    @Override
    public void drawShape(IntRectangle rect, ShapeMapper mapper) {
        int[] image = decode();
        int width = (int) state.getOffset();
        IntRectangle area = IntRectangle.intersection(rect, new IntRectangle(0, 0, width, (int) state.getLength()));
        if (area.isEmpty()) {
            return;
        }
        int[] result = new int[area.getWidth() * area.getHeight()];
        for (int y = 0; y < area.getHeight(); y++) {
            System.arraycopy(image, (area.getY() + y) * width + area.getX(), result, y * area.getWidth(), area.getWidth());
        }
        mapper.map(area, result, area.getLocation(), new Point2(area.getMaxX(), area.getMaxY()));
    }

    @Override
    public boolean isDirty() {
        return false;
    }

    @Override
    public ImageSettings getTransform() {
        throw new NotImplementedException();
    }

    @Override
    public void applyTo(IntRectangle rect, ImageSettings settings, PixelDecoder decoder) {
        throw new NotImplementedException();
    }

    private int[] decode() {
        synchronized (lock) {
            if (pixels == null) {
                pixels = decodeImage();
            }
            return pixels;
        }
    }

    private int[] decodeImage() {
        int width = (int) state.getOffset();
        int height = (int) state.getLength();
        int depth = state.getBitsPerSample() & 0xFF;
        int channels = state.getChannelCount();
        byte[] data = inflate(readData());
        int[] result = new int[width * height];
        int pos = 0;
        // The IHDR interlace byte is kept as the frame's alpha flag.
        if (state.getAlphaFlag() == 1) {
            for (int[] pass : PASSES) {
                int passWidth = (width - pass[0] + pass[2] - 1) / pass[2];
                int passHeight = (height - pass[1] + pass[3] - 1) / pass[3];
                if (passWidth <= 0 || passHeight <= 0) {
                    continue;
                }
                pos = readPass(data, pos, passWidth, passHeight, depth, channels, result, width, pass);
            }
        } else {
            readPass(data, 0, width, height, depth, channels, result, width, new int[] {0, 0, 1, 1});
        }
        return result;
    }

    // Unfilters the rows of one pass and stores its pixels; returns the data position after it.
    // Without interlacing the pass covers every pixel.
    private int readPass(byte[] data, int pos, int passWidth, int passHeight, int depth, int channels,
            int[] result, int width, int[] pass) {
        int stride = (passWidth * channels * depth + 7) / 8;
        int bpp = Math.max(1, channels * depth / 8);
        byte[] previous = new byte[stride];
        byte[] current = new byte[stride];
        for (int row = 0; row < passHeight; row++) {
            if (pos + 1 + stride > data.length) {
                throw new StreamException("PNG image data is truncated.");
            }
            int filter = data[pos++] & 0xFF;
            System.arraycopy(data, pos, current, 0, stride);
            pos += stride;
            unfilter(filter, current, previous, bpp);
            int y = pass[1] + row * pass[3];
            for (int col = 0; col < passWidth; col++) {
                result[y * width + pass[0] + col * pass[2]] = toArgb(current, col, depth, channels);
            }
            byte[] t = previous;
            previous = current;
            current = t;
        }
        return pos;
    }

    private static void unfilter(int filter, byte[] row, byte[] prior, int bpp) {
        switch (filter) {
            case 0:
                break;
            case 1:
                for (int i = bpp; i < row.length; i++) {
                    row[i] += row[i - bpp];
                }
                break;
            case 2:
                for (int i = 0; i < row.length; i++) {
                    row[i] += prior[i];
                }
                break;
            case 3:
                for (int i = 0; i < row.length; i++) {
                    int left = i >= bpp ? row[i - bpp] & 0xFF : 0;
                    row[i] += (left + (prior[i] & 0xFF)) >> 1;
                }
                break;
            case 4:
                for (int i = 0; i < row.length; i++) {
                    int a = i >= bpp ? row[i - bpp] & 0xFF : 0;
                    int b = prior[i] & 0xFF;
                    int c = i >= bpp ? prior[i - bpp] & 0xFF : 0;
                    int p = a + b - c;
                    int pa = Math.abs(p - a);
                    int pb = Math.abs(p - b);
                    int pc = Math.abs(p - c);
                    row[i] += (pa <= pb && pa <= pc) ? a : (pb <= pc ? b : c);
                }
                break;
            default:
                throw new StreamException("Unknown PNG row filter " + filter + ".");
        }
    }

    // Sample n of the row at the given depth; samples under 8 bits are packed from the high bits.
    private static int sample(byte[] row, int n, int depth) {
        switch (depth) {
            case 16:
                return ((row[n << 1] & 0xFF) << 8) | (row[(n << 1) + 1] & 0xFF);
            case 8:
                return row[n] & 0xFF;
            default: {
                int bit = n * depth;
                return ((row[bit >> 3] & 0xFF) >> (8 - depth - (bit & 7))) & ((1 << depth) - 1);
            }
        }
    }

    // The sample scaled to 8 bits.
    private static int toByte(int value, int depth) {
        if (depth == 16) {
            return value >> 8;
        }
        return depth == 8 ? value : value * 255 / ((1 << depth) - 1);
    }

    private int toArgb(byte[] row, int col, int depth, int channels) {
        int first = col * channels;
        switch (state.getColorType()) {
            case 3: {
                ShapePath palette = state.getFilterInfo();
                int index = sample(row, first, depth);
                return palette != null && index < palette.size() ? palette.getTypeAt(index) : 0xFF000000;
            }
            case 0: {
                int gray = sample(row, first, depth);
                int level = toByte(gray, depth);
                int alpha = isTransparent(gray, gray, gray) ? 0 : 0xFF;
                return alpha << 24 | level << 16 | level << 8 | level;
            }
            case 4: {
                int level = toByte(sample(row, first, depth), depth);
                int alpha = toByte(sample(row, first + 1, depth), depth);
                return alpha << 24 | level << 16 | level << 8 | level;
            }
            case 2: {
                int r = sample(row, first, depth);
                int g = sample(row, first + 1, depth);
                int b = sample(row, first + 2, depth);
                int alpha = isTransparent(r, g, b) ? 0 : 0xFF;
                return alpha << 24 | toByte(r, depth) << 16 | toByte(g, depth) << 8 | toByte(b, depth);
            }
            default: {
                int r = toByte(sample(row, first, depth), depth);
                int g = toByte(sample(row, first + 1, depth), depth);
                int b = toByte(sample(row, first + 2, depth), depth);
                int alpha = toByte(sample(row, first + 3, depth), depth);
                return alpha << 24 | r << 16 | g << 8 | b;
            }
        }
    }

    // A tRNS chunk of a gray or RGB image marks one sample value as transparent.
    private boolean isTransparent(int r, int g, int b) {
        if (!state.isClosed()) {
            return false;
        }
        Color2 key = state.getTempBuffer();
        return r == (key.getRed() & 0xFF) && g == (key.getGreen() & 0xFF) && b == (key.getBlue() & 0xFF);
    }

    // The IDAT payloads in file order, each read at its recorded position and length.
    private byte[] readData() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < dataChunks.size(); i++) {
            ExtraChunk chunk = dataChunks.get(i);
            AsyncStream stream = chunk.getStream();
            byte[] buffer = new byte[chunk.getCount()];
            synchronized (stream) {
                stream.setPosition(chunk.getTimestamp());
                int read = 0;
                while (read < buffer.length) {
                    int n = stream.read(buffer, read, buffer.length - read);
                    if (n <= 0) {
                        throw new StreamException("PNG image data is truncated.");
                    }
                    read += n;
                }
            }
            out.write(buffer, 0, buffer.length);
        }
        return out.toByteArray();
    }

    private static byte[] inflate(byte[] compressed) {
        Inflater inflater = new Inflater();
        try {
            inflater.setInput(compressed);
            ByteArrayOutputStream out = new ByteArrayOutputStream(compressed.length * 4);
            byte[] buffer = new byte[8192];
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (DataFormatException e) {
            throw new StreamException("PNG image data cannot be inflated.");
        } finally {
            inflater.end();
        }
    }
}
