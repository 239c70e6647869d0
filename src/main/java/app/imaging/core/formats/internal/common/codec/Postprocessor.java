package app.imaging.core.formats.internal.common.codec;

import app.frame.codec.BaseHeader;
import app.frame.codec.FrameDecoder2;
import app.frame.codec.RawDirectory;
import app.frame.codec.Settings;
import app.frame.codec.Sink;
import app.frame.codec.Source;
import app.image.source.PixelSource;
import app.tiff.context.ImageMetadata;
import app.tiff.context.TiffContext;
import raster.PixelParams;
import raster.TagReader;

/**
 * Reads the TIFF directories of a raw file (countPasses) and takes the raw data's layout from
 * the directory that holds it (runPasses). Besides the baseline tags it reads the DNG tags:
 * version, CFA pattern, black and white levels, active area, linearisation table and the colour
 * matrix with calibration, analog balance and as-shot white.
 */
public final class Postprocessor {

    private Postprocessor() {
    }

    /**
     * Reads the TIFF header at base and every directory it chains to; returns 1 when the header
     * is a TIFF header, else 0.
     */
    public static int countPasses(Source[] sources, TiffContext[] contexts, Sink[] sinks, int base) {
        PixelSource stream = sources[0].getPixelSource().getStream();
        PixelParams params = sources[0].getParams();
        stream.readAt(base, 0L);
        int order = (int) TagReader.readValue(sources);
        if (order != 0x4949 && order != 0x4d4d) {
            return 0;
        }
        params.setFormat((short) order);
        TagReader.readValue(sources);
        ColorState color = new ColorState(contexts[0].getMetadata().getColorCount());
        long offset;
        int directories = 0;
        while ((offset = TagReader.readOperand(sources)) != 0 && directories++ < 64) {
            stream.readAt(offset + base, 0L);
            if (readDirectory(sources, contexts, base, color, 0)) {
                break;
            }
        }
        color.apply(contexts[0]);
        return 1;
    }

    /**
     * Takes size, depth, compression, samples and data offset from the directory holding the
     * raw data: the largest full-resolution directory of sensor (CFA) or linear raw data, else
     * the largest of all.
     */
    public static void runPasses(Source[] sources, TiffContext[] contexts, Sink[] sinks) {
        BaseHeader header = contexts[0].getHeaders();
        RawDirectory raw = null;
        long best = -1;
        for (RawDirectory directory : header.getDirectories()) {
            int photometric = directory.getPhotometric();
            long score = (photometric == 32803 || photometric == 34892 ? 1L << 62 : 0)
                    + (directory.getSubFileType() == 0 ? 1L << 61 : 0)
                    + (long) directory.getWidth() * directory.getHeight();
            if (directory.getOffsets().length > 0 && score > best) {
                best = score;
                raw = directory;
            }
        }
        if (raw == null) {
            return;
        }
        header.setRaw(raw);
        Settings settings = contexts[0].getMetrics();
        PixelParams params = sources[0].getParams();
        settings.setRawWidth(raw.getWidth());
        settings.setRawHeight(raw.getHeight());
        if ((settings.getWidth() & 0xffff) == 0 || (settings.getHeight() & 0xffff) == 0) {
            settings.setWidth(raw.getWidth());
            settings.setHeight(raw.getHeight());
        }
        params.setBitsPerSample(raw.getBitsPerSample());
        params.setCompression(raw.getCompression());
        params.setSamplesPerPixel(raw.getSamples());
        params.setDataOffset(raw.getOffsets()[0]);
        for (RawDirectory directory : header.getDirectories()) {
            if (directory.getFlip() != 0) {
                sources[0].getOutput().setLimit(directory.getFlip());
            }
        }
    }

    private static long readInt(Source[] sources, int type) {
        return type == 3 ? TagReader.readValue(sources) : TagReader.readOperand(sources);
    }

    private static double readReal(Source[] sources, int type) {
        switch (type) {
            case 3:
                return TagReader.readValue(sources);
            case 4:
                return TagReader.readOperand(sources);
            case 5: {
                double numerator = TagReader.readOperand(sources);
                double denominator = TagReader.readOperand(sources);
                return denominator == 0 ? 0 : numerator / denominator;
            }
            case 8:
                return (short) TagReader.readValue(sources);
            case 9:
                return (int) TagReader.readOperand(sources);
            case 10: {
                double numerator = (int) TagReader.readOperand(sources);
                double denominator = (int) TagReader.readOperand(sources);
                return denominator == 0 ? 0 : numerator / denominator;
            }
            case 11:
                return Float.intBitsToFloat((int) TagReader.readOperand(sources));
            case 12: {
                long first = TagReader.readOperand(sources);
                long second = TagReader.readOperand(sources);
                boolean little = sources[0].getParams().getFormat() == 0x4949;
                return Double.longBitsToDouble(little ? second << 32 | first : first << 32 | second);
            }
            default:
                return sources[0].getPixelSource().getStream().readByte() & 0xff;
        }
    }

    private static String readText(Source[] sources, long count) {
        byte[][] holder = new byte[1][];
        sources[0].getPixelSource().getStream().readBytes(holder, 1L, count);
        StringBuilder text = new StringBuilder();
        for (byte b : holder[0]) {
            if (b == 0) {
                break;
            }
            text.append((char) (b & 0xff));
        }
        return text.toString();
    }

    private static final int[] TYPE_SIZES = {1, 1, 1, 2, 4, 8, 1, 1, 2, 4, 8, 4, 8};

    /**
     * Reads one directory at the current position; returns true when it is broken.
     */
    private static boolean readDirectory(Source[] sources, TiffContext[] contexts, int base, ColorState color, int depth) {
        PixelSource stream = sources[0].getPixelSource().getStream();
        int entries = (int) TagReader.readValue(sources);
        if (entries > 512 || depth > 8) {
            return true;
        }
        RawDirectory directory = new RawDirectory();
        contexts[0].getHeaders().getDirectories().add(directory);
        ImageMetadata metadata = contexts[0].getMetadata();
        FrameDecoder2 colorData = contexts[0].getRationalsPool();
        Settings settings = contexts[0].getMetrics();
        int rowsPerStrip = 0;
        boolean tiled = false;
        int[] repeat = {1, 1};
        while (entries-- > 0) {
            int tag = (int) TagReader.readValue(sources);
            int type = (int) TagReader.readValue(sources);
            long count = TagReader.readOperand(sources);
            long next = stream.getPosition() + 4;
            int size = type >= 0 && type < TYPE_SIZES.length ? TYPE_SIZES[type] : 1;
            if (size * count > 4) {
                stream.readAt(TagReader.readOperand(sources) + base, 0L);
            }
            switch (tag) {
                case 254:
                    directory.setSubFileType((int) readInt(sources, type));
                    break;
                case 256:
                    directory.setWidth((int) readInt(sources, type));
                    break;
                case 257:
                    directory.setHeight((int) readInt(sources, type));
                    break;
                case 258:
                    directory.setSamples((int) Math.max(1, Math.min(count, 4)));
                    directory.setBitsPerSample((int) readInt(sources, type));
                    break;
                case 259:
                    directory.setCompression((int) readInt(sources, type));
                    break;
                case 262:
                    directory.setPhotometric((int) readInt(sources, type));
                    break;
                case 271:
                    metadata.setMake(readText(sources, count));
                    break;
                case 272:
                    metadata.setModel(readText(sources, count));
                    break;
                case 273:
                case 324: {
                    long[] offsets = new long[(int) Math.min(count, 1 << 20)];
                    for (int i = 0; i < offsets.length; i++) {
                        offsets[i] = readInt(sources, type) + base;
                    }
                    directory.setOffsets(offsets);
                    break;
                }
                case 274:
                    directory.setFlip("50132467".charAt((int) (readInt(sources, type) & 7)) - '0');
                    break;
                case 277:
                    directory.setSamples((int) Math.max(1, Math.min(readInt(sources, type), 4)));
                    break;
                case 278:
                    rowsPerStrip = (int) readInt(sources, type);
                    break;
                case 322:
                    tiled = true;
                    directory.setTileWidth((int) readInt(sources, type));
                    break;
                case 323:
                    directory.setTileLength((int) readInt(sources, type));
                    break;
                case 330:
                    for (long i = 0; i < count; i++) {
                        long position = stream.getPosition();
                        stream.readAt(TagReader.readOperand(sources) + base, 0L);
                        if (readDirectory(sources, contexts, base, color, depth + 1)) {
                            break;
                        }
                        stream.readAt(position + 4, 0L);
                    }
                    break;
                case 33421:
                    repeat[0] = (int) readInt(sources, type);
                    repeat[1] = (int) readInt(sources, type);
                    break;
                case 33422: {
                    int length = (int) Math.min(count, 64);
                    int[] pattern = new int[length];
                    int seen = 0;
                    int colors = 0;
                    for (int i = 0; i < length; i++) {
                        pattern[i] = stream.readByte() & 3;
                        if ((seen & 1 << pattern[i]) == 0) {
                            colors++;
                            seen |= 1 << pattern[i];
                        }
                    }
                    if (length > 0 && repeat[0] * repeat[1] == length && repeat[1] <= 2) {
                        long filters = 0;
                        for (int i = 16; i-- > 0; ) {
                            int row = (i >> 1) % repeat[0];
                            int col = (i & 1) % repeat[1];
                            filters = filters << 2 | pattern[row * repeat[1] + col];
                        }
                        metadata.setFilters(filters == 0 ? 0xffffffffL : filters);
                        metadata.setColorCount(colors);
                    }
                    break;
                }
                case 50706:
                    long version = 0;
                    for (int i = 0; i < 4; i++) {
                        version = version << 8 | stream.readByte() & 0xff;
                    }
                    metadata.setDataSize(version);
                    break;
                case 50711:
                    if (readInt(sources, type) == 2) {
                        sources[0].getOptions().setFlags(1);
                        metadata.setFilters(0x49494949L);
                    }
                    break;
                case 50712: {
                    int[] table = new int[(int) Math.min(count, 0x10000)];
                    for (int i = 0; i < table.length; i++) {
                        table[i] = (int) readInt(sources, type) & 0xffff;
                    }
                    contexts[0].getSessionState().setCorrection(table);
                    break;
                }
                case 50714:
                    readBlack(sources, contexts, type, count);
                    break;
                case 50717:
                    colorData.setMaximum(readInt(sources, type));
                    break;
                case 50721:
                case 50722:
                    for (int c = 0; c < color.colors; c++) {
                        for (int j = 0; j < 3; j++) {
                            color.matrix[c][j] = readReal(sources, type);
                        }
                    }
                    color.useMatrix = true;
                    break;
                case 50723:
                case 50724:
                    for (int i = 0; i < color.colors; i++) {
                        for (int c = 0; c < color.colors; c++) {
                            color.calibration[i][c] = readReal(sources, type);
                        }
                    }
                    break;
                case 50727:
                    for (int c = 0; c < color.colors; c++) {
                        color.analogBalance[c] = readReal(sources, type);
                    }
                    break;
                case 50728:
                    for (int c = 0; c < color.colors; c++) {
                        color.neutral[c] = readReal(sources, type);
                    }
                    break;
                case 50829: {
                    int top = (int) readInt(sources, type);
                    int left = (int) readInt(sources, type);
                    int bottom = (int) readInt(sources, type);
                    int right = (int) readInt(sources, type);
                    if (bottom > top && right > left) {
                        settings.setStartY(top);
                        settings.setStartX(left);
                        settings.setHeight(bottom - top);
                        settings.setWidth(right - left);
                    }
                    break;
                }
                default:
                    break;
            }
            stream.readAt(next, 0L);
        }
        if (!tiled && rowsPerStrip > 0) {
            directory.setTileLength(rowsPerStrip);
        }
        return false;
    }

    /**
     * Black level: one value for all channels, or one per position of the repeat pattern, which
     * becomes the common level plus what each colour adds.
     */
    private static void readBlack(Source[] sources, TiffContext[] contexts, int type, long count) {
        FrameDecoder2 colorData = contexts[0].getRationalsPool();
        long[] extra = colorData.getOffsets();
        int length = (int) Math.min(count, 4);
        double[] levels = new double[Math.max(length, 1)];
        for (int i = 0; i < length; i++) {
            levels[i] = readReal(sources, type);
        }
        double common = levels[0];
        for (double level : levels) {
            common = Math.min(common, level);
        }
        colorData.setBlack(Math.round(common));
        for (int i = 0; i < 4; i++) {
            extra[i] = 0;
        }
        if (length == 4) {
            for (int i = 0; i < 4; i++) {
                int colour = TagReader.interleaveBit(i >> 1, i & 1, contexts[0]);
                extra[colour] = Math.round(levels[i] - common);
            }
            if (contexts[0].getMetadata().getColorCount() == 3) {
                // the second green of each cell becomes colour 3 later on
                extra[3] = extra[1];
            }
        }
    }

    /**
     * The DNG colour tags of a file, turned into camera multipliers and the camera-to-sRGB
     * matrix once all directories are read.
     */
    private static final class ColorState {
        private final int colors;
        private final double[][] matrix = new double[4][3];
        private final double[][] calibration = new double[4][4];
        private final double[] analogBalance = {1, 1, 1, 1};
        private final double[] neutral = new double[4];
        private boolean useMatrix;

        ColorState(int colors) {
            this.colors = Math.max(1, Math.min(colors, 4));
            for (int i = 0; i < 4; i++) {
                this.calibration[i][i] = 1;
            }
        }

        void apply(TiffContext context) {
            FrameDecoder2 colorData = context.getRationalsPool();
            if (this.useMatrix) {
                float[][] camXyz = colorData.getTransposeMatrix();
                for (int c = 0; c < this.colors; c++) {
                    for (int i = 0; i < 3; i++) {
                        double sum = 0;
                        for (int j = 0; j < this.colors; j++) {
                            sum += this.calibration[c][j] * this.analogBalance[j] * this.matrix[j][i];
                        }
                        camXyz[c][i] = (float) sum;
                    }
                }
                BaseSampleDecoder.computeCameraMatrix(colorData, this.colors, colorData.getColorMatrix());
            }
            if (this.neutral[0] > 0) {
                float[] multipliers = colorData.getValues();
                multipliers[3] = 0;
                for (int c = 0; c < this.colors; c++) {
                    multipliers[c] = this.neutral[c] > 0 ? (float) (1 / this.neutral[c]) : 0;
                }
            }
        }
    }
}
