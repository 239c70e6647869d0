package app.imaging.core.formats.internal.common.codec;

import app.frame.codec.RawDirectory;
import app.frame.codec.Sink;
import app.frame.codec.Source;
import app.image.source.PixelSource;
import app.raw.decode.TextEntity;
import app.tiff.context.TiffContext;

/**
 * Loads strips or tiles that each hold a lossless (process 14) JPEG stream. A decoded row may be
 * wider or narrower than the tile: its values fill the tile's rows in turn.
 */
public final class LosslessJpegLoader extends LoadStage {

    public LosslessJpegLoader(String name) {
        super(name, 0);
    }

    @Override
    public void process(Source[] sources, TiffContext[] contexts, Sink[] sinks) {
        RawDirectory directory = contexts[0].getHeaders().getRaw();
        if (directory == null) {
            throw new TextEntity("No raw data found");
        }
        PixelSource stream = sources[0].getPixelSource().getStream();
        int samples = directory.getSamples();
        int tileWidth = directory.getTileWidth();
        int tileLength = directory.getTileLength();
        int across = (directory.getWidth() + tileWidth - 1) / tileWidth;
        long[] offsets = directory.getOffsets();
        for (int tile = 0; tile < offsets.length; tile++) {
            int top = tile / across * tileLength;
            int left = tile % across * tileWidth;
            stream.readAt(offsets[tile], 0L);
            Stream jpeg = new Stream(stream);
            jpeg.readHeader();
            int row = 0;
            int col = 0;
            for (int jrow = 0; jrow < jpeg.height; jrow++) {
                int[] values = jpeg.readRow(jrow);
                for (int index = 0; index + samples <= values.length; index += samples) {
                    copyPixel(contexts[0], top + row, left + col, values, index, samples);
                    if (++col >= tileWidth || left + col >= directory.getWidth()) {
                        col = 0;
                        row++;
                    }
                }
            }
        }
    }

    /**
     * One lossless JPEG stream: frame and scan header, Huffman tables and the bit reader.
     */
    private static final class Stream {
        private final PixelSource source;
        private int precision;
        private int height;
        private int width;
        private int components;
        private int predictor;
        private int pointTransform;
        private int restartInterval;
        private final int[][] counts = new int[4][];
        private final int[][] symbols = new int[4][];
        private final int[] tableOf = new int[4];
        private int bitBuffer;
        private int bitCount;
        private boolean atMarker;
        private int[] previous;

        Stream(PixelSource source) {
            this.source = source;
        }

        private int readWord() {
            int high = this.source.readByte() & 0xff;
            return high << 8 | this.source.readByte() & 0xff;
        }

        void readHeader() {
            if (readWord() != 0xffd8) {
                throw new TextEntity("Not a lossless JPEG stream");
            }
            int[] componentIds = new int[4];
            while (true) {
                int marker = readWord();
                int length = readWord() - 2;
                if (marker < 0xff00 || length < 0) {
                    throw new TextEntity("Bad lossless JPEG stream");
                }
                byte[][] holder = new byte[1][];
                this.source.readBytes(holder, 1L, length);
                byte[] data = holder[0];
                if (marker == 0xffc3) {
                    this.precision = data[0] & 0xff;
                    this.height = (data[1] & 0xff) << 8 | data[2] & 0xff;
                    this.width = (data[3] & 0xff) << 8 | data[4] & 0xff;
                    this.components = Math.min(data[5] & 0xff, 4);
                    for (int c = 0; c < this.components; c++) {
                        componentIds[c] = data[6 + c * 3] & 0xff;
                    }
                } else if (marker == 0xffc4) {
                    int at = 0;
                    while (at + 17 <= data.length) {
                        int id = data[at] & 3;
                        int[] lengths = new int[17];
                        int total = 0;
                        for (int bits = 1; bits <= 16; bits++) {
                            lengths[bits] = data[at + bits] & 0xff;
                            total += lengths[bits];
                        }
                        int[] values = new int[total];
                        for (int i = 0; i < total; i++) {
                            values[i] = data[at + 17 + i] & 0xff;
                        }
                        this.counts[id] = lengths;
                        this.symbols[id] = values;
                        at += 17 + total;
                    }
                } else if (marker == 0xffdd) {
                    this.restartInterval = (data[0] & 0xff) << 8 | data[1] & 0xff;
                } else if (marker == 0xffda) {
                    int count = data[0] & 0xff;
                    for (int i = 0; i < count && i < 4; i++) {
                        int id = data[1 + i * 2] & 0xff;
                        int table = (data[2 + i * 2] & 0xff) >> 4 & 3;
                        for (int c = 0; c < this.components; c++) {
                            if (componentIds[c] == id) {
                                this.tableOf[c] = table;
                            }
                        }
                    }
                    this.predictor = data[1 + count * 2] & 0xff;
                    this.pointTransform = data[3 + count * 2] & 15;
                    break;
                } else if (marker == 0xffd9) {
                    throw new TextEntity("Lossless JPEG stream has no scan");
                }
            }
            if (this.components == 0 || this.width == 0 || this.height == 0) {
                throw new TextEntity("Lossless JPEG stream has no frame");
            }
        }

        private int getBits(int count) {
            while (this.bitCount < count) {
                int value = 0;
                if (!this.atMarker) {
                    value = this.source.readByte() & 0xff;
                    if (value == 0xff) {
                        int next = this.source.readByte() & 0xff;
                        if (next != 0) {
                            this.atMarker = true;
                            value = 0;
                        }
                    }
                }
                this.bitBuffer = this.bitBuffer << 8 | value;
                this.bitCount += 8;
            }
            this.bitCount -= count;
            return this.bitBuffer >>> this.bitCount & (1 << count) - 1;
        }

        private int decodeDifference(int table) {
            int[] lengths = this.counts[table];
            int[] values = this.symbols[table];
            if (lengths == null) {
                throw new TextEntity("Lossless JPEG stream lacks a Huffman table");
            }
            int code = 0;
            int first = 0;
            int index = 0;
            int length = -1;
            for (int bits = 1; bits <= 16; bits++) {
                code |= getBits(1);
                int count = lengths[bits];
                if (code - first < count) {
                    length = values[index + code - first];
                    break;
                }
                index += count;
                first = first + count << 1;
                code <<= 1;
            }
            if (length < 0) {
                throw new TextEntity("Bad Huffman code in lossless JPEG stream");
            }
            if (length == 0) {
                return 0;
            }
            if (length == 16) {
                return -32768;
            }
            int difference = getBits(length);
            if ((difference & 1 << length - 1) == 0) {
                difference -= (1 << length) - 1;
            }
            return difference;
        }

        private void restart() {
            this.bitBuffer = 0;
            this.bitCount = 0;
            if (this.atMarker) {
                this.atMarker = false;
            } else {
                int value;
                do {
                    value = this.source.readByte();
                } while (value != -1 && (value & 0xff) != 0xff);
                this.source.readByte();
            }
            this.previous = null;
        }

        int[] readRow(int row) {
            int size = this.width * this.components;
            int[] current = new int[size];
            if (this.restartInterval > 0 && row > 0 && row * this.width % this.restartInterval == 0) {
                restart();
            }
            int[] above = this.previous;
            int initial = 1 << this.precision - this.pointTransform - 1;
            for (int col = 0; col < this.width; col++) {
                for (int c = 0; c < this.components; c++) {
                    int at = col * this.components + c;
                    int prediction;
                    if (above == null) {
                        prediction = col == 0 ? initial : current[at - this.components];
                    } else if (col == 0) {
                        prediction = above[at];
                    } else {
                        int left = current[at - this.components];
                        int up = above[at];
                        int corner = above[at - this.components];
                        switch (this.predictor) {
                            case 1:
                                prediction = left;
                                break;
                            case 2:
                                prediction = up;
                                break;
                            case 3:
                                prediction = corner;
                                break;
                            case 4:
                                prediction = left + up - corner;
                                break;
                            case 5:
                                prediction = left + (up - corner >> 1);
                                break;
                            case 6:
                                prediction = up + (left - corner >> 1);
                                break;
                            case 7:
                                prediction = left + up >> 1;
                                break;
                            default:
                                prediction = 0;
                                break;
                        }
                    }
                    current[at] = prediction + decodeDifference(this.tableOf[c]) & 0xffff;
                }
            }
            this.previous = current;
            if (this.pointTransform == 0) {
                return current;
            }
            int[] shifted = new int[size];
            for (int i = 0; i < size; i++) {
                shifted[i] = current[i] << this.pointTransform & 0xffff;
            }
            return shifted;
        }
    }
}
