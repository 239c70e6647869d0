package raster;

import app.frame.codec.FrameDecoder2;
import app.frame.codec.LabeledValue;
import app.frame.codec.Settings;
import app.frame.codec.Sink;
import app.frame.codec.Source;
import app.image.model.ShortGrid;
import app.image.source.PixelSource;
import app.tiff.context.TiffContext;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.DateTimeException;

/**
 * Reads the header values of a raw file in the file's byte order, and the small pixel-layout
 * helpers the raw decoder shares.
 */
public final class TagReader {

    private TagReader() {
    }

    /**
     * Reads an unsigned 16-bit value in the byte order the source's parameters hold.
     */
    public static long readValue(Source[] sources) {
        PixelSource stream = sources[0].getPixelSource().getStream();
        int a = stream.readByte() & 0xff;
        int b = stream.readByte() & 0xff;
        return sources[0].getParams().getFormat() == 0x4949 ? b << 8 | a : a << 8 | b;
    }

    /**
     * Reads an unsigned 32-bit value in the byte order the source's parameters hold.
     */
    public static long readOperand(Source[] sources) {
        long first = readValue(sources);
        long second = readValue(sources);
        return sources[0].getParams().getFormat() == 0x4949 ? second << 16 | first : first << 16 | second;
    }

    public static long readOffset(Source[] sources) {
        return readValue(sources);
    }

    public static long readCount(Source[] sources) {
        return readOperand(sources);
    }

    public static long readDataOffset(Source[] sources) {
        return readOperand(sources);
    }

    public static float power(float base, float exponent) {
        return (float) Math.pow(base, exponent);
    }

    public static float computeScale(float base, float exponent) {
        return power(base, exponent);
    }

    /**
     * Index in the output of the pixel at row, col once the image is flipped (flip bit 4 swaps
     * the axes, bit 2 mirrors rows, bit 1 mirrors columns).
     */
    public static int offsetAt(int row, int col, TiffContext context) {
        Settings settings = context.getMetrics();
        int flip = settings.getFlip();
        int height = settings.getDepth() & 0xffff;
        int width = settings.getOutputWidth() & 0xffff;
        if ((flip & 4) != 0) {
            int swap = row;
            row = col;
            col = swap;
        }
        if ((flip & 2) != 0) {
            row = height - row - 1;
        }
        if ((flip & 1) != 0) {
            col = width - col - 1;
        }
        return row * width + col;
    }

    /**
     * Colour of the sensor pixel at row, col: the 32-bit filter pattern holds two bits for each
     * of 8 rows by 2 columns.
     */
    public static int interleaveBit(int row, int col, TiffContext context) {
        long filters = context.getMetadata().getFilters();
        return (int) (filters >> (((row << 1 & 14) | (col & 1)) << 1) & 3);
    }

    /**
     * Reads a 19-character "YYYY:MM:DD HH:MM:SS" date (stored backwards when reversed is not 0)
     * into the metadata's timestamp, in seconds since 1970.
     */
    public static void applyPreset(int reversed, Source[] sources, TiffContext[] contexts) {
        PixelSource stream = sources[0].getPixelSource().getStream();
        char[] text = new char[19];
        for (int i = 0; i < 19; i++) {
            text[reversed != 0 ? 18 - i : i] = (char) (stream.readByte() & 0xff);
        }
        String[] parts = new String(text).trim().split("[: ]+");
        if (parts.length != 6) {
            return;
        }
        try {
            LocalDateTime time = LocalDateTime.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
                    Integer.parseInt(parts[2]), Integer.parseInt(parts[3]), Integer.parseInt(parts[4]),
                    Integer.parseInt(parts[5]));
            long seconds = time.toEpochSecond(ZoneOffset.UTC);
            if (seconds > 0) {
                contexts[0].getMetadata().setTimestamp(seconds);
            }
        } catch (NumberFormatException | DateTimeException e) {
            // not a date: the timestamp stays as it was
        }
    }

    /**
     * Name and flags of the loader the sink holds.
     */
    public static LabeledValue readOptions(Source[] sources, TiffContext[] contexts, Sink[] sinks) {
        LabeledValue options = new LabeledValue();
        if (sinks[0].getKind() != null) {
            options.setLabel(sinks[0].getKind().getName());
            options.setFlags(sinks[0].getKind().getFlags());
        }
        return options;
    }

    /**
     * Lowers the maximum to the largest value in the data when that lies above three quarters of
     * it, so highlights that never reach the nominal white still come out white.
     */
    public static void adjustLevels(Source[] sources, TiffContext[] contexts, Sink[] sinks) {
        FrameDecoder2 color = contexts[0].getRationalsPool();
        int largest = 0;
        short[] block = contexts[0].getSessionState().getBlock();
        ShortGrid grid = contexts[0].getSessionState().getGrid();
        if (block == null && grid != null) {
            block = grid.getData();
        }
        if (block == null) {
            return;
        }
        for (short value : block) {
            largest = Math.max(largest, value & 0xffff);
        }
        long maximum = color.getMaximum();
        if (largest > 0 && largest < maximum && largest > maximum * 0.75) {
            color.setMaximum(largest);
        }
    }

    /**
     * Maps every loaded value through the session's linearisation table; the table's last entry
     * becomes the maximum.
     */
    public static void applyCorrection(Source[] sources, TiffContext[] contexts, Sink[] sinks) {
        int[] table = contexts[0].getSessionState().getCorrection();
        if (table == null || table.length == 0) {
            return;
        }
        short[] data = contexts[0].getSessionState().getBlock();
        if (data == null && contexts[0].getStreamSource() != null) {
            data = contexts[0].getStreamSource().getData();
        }
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.length; i++) {
            data[i] = (short) table[Math.min(data[i] & 0xffff, table.length - 1)];
        }
        contexts[0].getRationalsPool().setMaximum(table[table.length - 1]);
    }
}
