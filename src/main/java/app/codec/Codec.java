package app.codec;

import app.dex.io.BinaryReader;
import app.image.gray.GammaFilter;
import app.image.gray.IntRect;
import codec.bytes.decode.BitPackingWriter;
import codec.bytes.decode.ValueHolder;

/**
 * Wavelet coded colour or grey image of a page layer (the BG44/FG44 chunks). Each chunk read adds
 * slices of coefficients, so the image gets sharper as chunks come in. Rows are kept bottom up, as
 * the chunks store them.
 */
public final class Codec implements app.viewer.document.core.imaging.render.codec.Codec {
    private Plane luma;
    private Plane blue;
    private Plane red;
    private int serial;
    private int slice;
    // -1 for a grey image; otherwise the number of slices read before the chroma starts
    private int chromaDelay;

    public Codec() {
    }

    /**
     * Reads one chunk: a two byte header (chunk serial and slice count), for the first chunk the
     * version, size and chroma delay, then the arithmetic coded slices.
     */
    public void readFrom(BinaryReader reader) {
        int chunkSerial = reader.readByte() & 0xff;
        int slices = reader.readByte() & 0xff;
        if (chunkSerial != this.serial) {
            throw new IllegalStateException("Wavelet chunk out of order: " + chunkSerial + " after " + this.serial);
        }
        if (chunkSerial == 0) {
            int major = reader.readByte() & 0xff;
            int minor = reader.readByte() & 0xff;
            if ((major & 0x7f) != 1) {
                throw new IllegalStateException("Unsupported wavelet image version " + (major & 0x7f));
            }
            int width = ((reader.readByte() & 0xff) << 8) | (reader.readByte() & 0xff);
            int height = ((reader.readByte() & 0xff) << 8) | (reader.readByte() & 0xff);
            int delay = minor >= 2 ? reader.readByte() & 0xff : 0;
            this.chromaDelay = (major & 0x80) != 0 ? -1 : (delay & 0x7f);
            this.luma = new Plane(width, height);
            if (this.chromaDelay >= 0) {
                this.blue = new Plane(width, height);
                this.red = new Plane(width, height);
            }
        } else if (this.luma == null) {
            throw new IllegalStateException("Wavelet image has no first chunk");
        }
        BitPackingWriter zp = new BitPackingWriter(reader.getBaseStream());
        for (int i = 0; i < slices; i++) {
            this.luma.decodeSlice(zp);
            if (this.blue != null && this.slice >= this.chromaDelay) {
                this.blue.decodeSlice(zp);
                this.red.decodeSlice(zp);
            }
            this.slice++;
        }
        this.serial++;
    }

    /**
     * Same as readFrom.
     */
    public void load(BinaryReader reader) {
        readFrom(reader);
    }

    @Override
    public int getTileWidth() {
        return this.luma == null ? 0 : this.luma.width;
    }

    @Override
    public int getTileHeight() {
        return this.luma == null ? 0 : this.luma.height;
    }

    /**
     * The whole image at full resolution.
     */
    public GammaFilter buildFilter() {
        if (this.luma == null) {
            return null;
        }
        return decodeTiles(1, new IntRect(0, 0, this.luma.width, this.luma.height), null);
    }

    /**
     * The part rect of the image reduced by subsample (1, 2, 4, 8 or 16), rect given in reduced
     * pixels. Existing is filled when given, else a new pixmap is made; pixels outside the image
     * come out mid grey.
     */
    @Override
    public GammaFilter decodeTiles(int subsample, IntRect rect, GammaFilter existing) {
        if (this.luma == null) {
            return null;
        }
        GammaFilter result = existing == null ? new GammaFilter() : existing;
        int w = rect.getWidth();
        int h = rect.getHeight();
        byte[] bytes = result.fillWith(h, w, null).getData();
        int[] y = this.luma.image(subsample, rect);
        if (this.blue != null) {
            int[] cb = this.blue.image(subsample, rect);
            int[] cr = this.red.image(subsample, rect);
            for (int i = 0, o = 0; i < w * h; i++, o += 3) {
                int t2 = cr[i] + (cr[i] >> 1);
                int t3 = y[i] + 128 - (cb[i] >> 2);
                bytes[o] = clamp(t3 + (cb[i] << 1));
                bytes[o + 1] = clamp(t3 - (t2 >> 1));
                bytes[o + 2] = clamp(y[i] + 128 + t2);
            }
        } else {
            for (int i = 0, o = 0; i < w * h; i++, o += 3) {
                byte grey = (byte) (127 - y[i]);
                bytes[o] = grey;
                bytes[o + 1] = grey;
                bytes[o + 2] = grey;
            }
        }
        return result;
    }

    private static byte clamp(int value) {
        return (byte) (value < 0 ? 0 : (value > 255 ? 255 : value));
    }

    /**
     * The coefficients of one colour component, in 32x32 blocks of 1024 coefficients each, with the
     * decoding state the slices carry from one to the next.
     */
    private static final class Plane {
        private static final int ZERO = 1;
        private static final int ACTIVE = 2;
        private static final int NEW = 4;
        private static final int UNK = 8;
        // first bucket and bucket count of each band
        private static final int[] BAND_START = {0, 1, 2, 3, 4, 8, 12, 16, 32, 48};
        private static final int[] BAND_SIZE = {1, 1, 1, 1, 4, 4, 4, 16, 16, 16};
        // row and column within the block of each coefficient index
        private static final int[] ROW = new int[1024];
        private static final int[] COLUMN = new int[1024];

        static {
            for (int i = 0; i < 1024; i++) {
                int row = 0;
                int column = 0;
                for (int bit = 0; bit < 5; bit++) {
                    column |= ((i >> (2 * bit)) & 1) << (4 - bit);
                    row |= ((i >> (2 * bit + 1)) & 1) << (4 - bit);
                }
                ROW[i] = row;
                COLUMN[i] = column;
            }
        }

        private final int width;
        private final int height;
        private final int blockColumns;
        private final int blockRows;
        private final short[][] blocks;
        private final int[] quantLow = {0x004000, 0x008000, 0x008000, 0x010000, 0x010000, 0x010000, 0x010000,
                0x010000, 0x010000, 0x010000, 0x010000, 0x010000, 0x020000, 0x020000, 0x020000, 0x020000};
        private final int[] quantHigh = {0, 0x020000, 0x020000, 0x040000, 0x040000, 0x040000, 0x080000,
                0x040000, 0x040000, 0x080000};
        private final int[] bucketState = new int[16];
        private final int[][] coeffState = new int[16][16];
        private final ValueHolder<Byte> rootContext = context();
        private final ValueHolder<Byte>[] bucketContexts = contexts(80);
        private final ValueHolder<Byte>[] startContexts = contexts(16);
        private final ValueHolder<Byte> mantissaContext = context();
        private int band;

        Plane(int width, int height) {
            this.width = width;
            this.height = height;
            this.blockColumns = (width + 31) / 32;
            this.blockRows = (height + 31) / 32;
            this.blocks = new short[this.blockColumns * this.blockRows][1024];
        }

        private static ValueHolder<Byte> context() {
            return new ValueHolder<Byte>(Byte.valueOf((byte) 0));
        }

        @SuppressWarnings("unchecked")
        private static ValueHolder<Byte>[] contexts(int count) {
            ValueHolder<Byte>[] result = new ValueHolder[count];
            for (int i = 0; i < count; i++) {
                result[i] = context();
            }
            return result;
        }

        void decodeSlice(BitPackingWriter zp) {
            if (!isNullSlice()) {
                for (short[] block : this.blocks) {
                    decodeBuckets(zp, block);
                }
            }
            // halve the steps of the band just coded and move to the next band
            this.quantHigh[this.band] >>= 1;
            if (this.band == 0) {
                for (int i = 0; i < 16; i++) {
                    this.quantLow[i] >>= 1;
                }
            }
            this.band = this.band == 9 ? 0 : this.band + 1;
        }

        private boolean isNullSlice() {
            if (this.band == 0) {
                boolean nothing = true;
                for (int i = 0; i < 16; i++) {
                    int threshold = this.quantLow[i];
                    this.coeffState[0][i] = ZERO;
                    if (threshold > 0 && threshold < 0x8000) {
                        this.coeffState[0][i] = UNK;
                        nothing = false;
                    }
                }
                return nothing;
            }
            int threshold = this.quantHigh[this.band];
            return !(threshold > 0 && threshold < 0x8000);
        }

        private void decodeBuckets(BitPackingWriter zp, short[] block) {
            int first = BAND_START[this.band];
            int count = BAND_SIZE[this.band];
            int blockState = 0;
            // flags from the coefficients decoded so far
            for (int b = 0; b < count; b++) {
                int state = 0;
                for (int k = 0; k < 16; k++) {
                    if (this.band != 0 || this.coeffState[0][k] != ZERO) {
                        this.coeffState[b][k] = block[((first + b) << 4) | k] == 0 ? UNK : ACTIVE;
                    }
                    state |= this.coeffState[b][k];
                }
                this.bucketState[b] = state;
                blockState |= state;
            }
            if (count < 16 || (blockState & ACTIVE) != 0) {
                blockState |= NEW;
            } else if ((blockState & UNK) != 0 && zp.decodeBit(this.rootContext) != 0) {
                blockState |= NEW;
            }
            if ((blockState & NEW) != 0) {
                // which buckets get new coefficients
                for (int b = 0; b < count; b++) {
                    if ((this.bucketState[b] & UNK) == 0) {
                        continue;
                    }
                    int ctx = 0;
                    if (this.band > 0) {
                        int k = (first + b) << 2;
                        for (int j = k; j < k + 4; j++) {
                            if (block[j] != 0) {
                                ctx++;
                            }
                        }
                        if (ctx == 4) {
                            ctx = 3;
                        }
                    }
                    if ((blockState & ACTIVE) != 0) {
                        ctx |= 4;
                    }
                    if (zp.decodeBit(this.bucketContexts[ctx + this.band * 8]) != 0) {
                        this.bucketState[b] |= NEW;
                    }
                }
                // the newly active coefficients
                int step = this.quantHigh[this.band];
                for (int b = 0; b < count; b++) {
                    if ((this.bucketState[b] & NEW) == 0) {
                        continue;
                    }
                    int pending = 0;
                    for (int k = 0; k < 16; k++) {
                        if ((this.coeffState[b][k] & UNK) != 0) {
                            pending++;
                        }
                    }
                    for (int k = 0; k < 16; k++) {
                        if ((this.coeffState[b][k] & UNK) == 0) {
                            continue;
                        }
                        int ctx = Math.min(pending, 7);
                        if ((this.bucketState[b] & ACTIVE) != 0) {
                            ctx |= 8;
                        }
                        if (zp.decodeBit(this.startContexts[ctx]) != 0) {
                            if (this.band == 0) {
                                step = this.quantLow[k];
                            }
                            int half = step >> 1;
                            int value = step + half - (half >> 2);
                            block[((first + b) << 4) | k] = (short) (zp.decodeImageBit() != 0 ? -value : value);
                            pending = 0;
                        } else if (pending > 0) {
                            pending--;
                        }
                    }
                }
            }
            if ((blockState & ACTIVE) != 0) {
                // refine the coefficients that were already active
                int step = this.quantHigh[this.band];
                for (int b = 0; b < count; b++) {
                    for (int k = 0; k < 16; k++) {
                        if ((this.coeffState[b][k] & ACTIVE) == 0) {
                            continue;
                        }
                        if (this.band == 0) {
                            step = this.quantLow[k];
                        }
                        int index = ((first + b) << 4) | k;
                        int value = Math.abs(block[index]);
                        int bit;
                        if (value <= 3 * step) {
                            value += step >> 2;
                            bit = zp.decodeBit(this.mantissaContext);
                        } else {
                            bit = zp.decodeImageBit();
                        }
                        value += bit != 0 ? step >> 1 : (step >> 1) - step;
                        block[index] = (short) (block[index] < 0 ? -value : value);
                    }
                }
            }
        }

        /**
         * The component values (-128 to 127) of rect in the image reduced by subsample, row by row.
         */
        int[] image(int subsample, IntRect rect) {
            int stride = this.blockColumns * 32;
            int[] data = new int[stride * this.blockRows * 32];
            for (int r = 0; r < this.blockRows; r++) {
                for (int c = 0; c < this.blockColumns; c++) {
                    short[] block = this.blocks[r * this.blockColumns + c];
                    for (int i = 0; i < 1024; i++) {
                        data[(32 * r + ROW[i]) * stride + 32 * c + COLUMN[i]] = block[i];
                    }
                }
            }
            for (int scale = 16; scale >= subsample && scale > 0; scale >>= 1) {
                for (int x = 0; x < this.width; x += scale) {
                    backward(data, x, stride, scale, this.height);
                }
                for (int y = 0; y < this.height; y += scale) {
                    backward(data, y * stride, 1, scale, this.width);
                }
            }
            int w = rect.getWidth();
            int h = rect.getHeight();
            int[] result = new int[w * h];
            for (int i = 0; i < h; i++) {
                int y = (rect.getTop() + i) * subsample;
                for (int j = 0; j < w; j++) {
                    int x = (rect.getLeft() + j) * subsample;
                    if (y < 0 || y >= this.height || x < 0 || x >= this.width) {
                        continue;
                    }
                    int value = (data[y * stride + x] + 32) >> 6;
                    result[i * w + j] = value < -128 ? -128 : (value > 127 ? 127 : value);
                }
            }
            return result;
        }

        /**
         * Undoes one lifting step along a line of samples start + k * scale * step, k from 0 to
         * (size - 1) / scale: the even samples are updated from their odd neighbours first (missing
         * ones count as 0), then the odd samples are predicted from the even ones, with four taps
         * where k - 3 and k + 3 exist, two near the ends and one past the last even sample.
         */
        private static void backward(int[] data, int start, int step, int scale, int size) {
            int kmax = (size - 1) / scale;
            int pitch = scale * step;
            for (int k = 0; k <= kmax; k += 2) {
                int a = sample(data, start, pitch, k - 1, kmax) + sample(data, start, pitch, k + 1, kmax);
                int c = sample(data, start, pitch, k - 3, kmax) + sample(data, start, pitch, k + 3, kmax);
                data[start + k * pitch] -= ((a << 3) + a - c + 16) >> 5;
            }
            for (int k = 1; k <= kmax; k += 2) {
                int prev = data[start + (k - 1) * pitch];
                if (k + 1 > kmax) {
                    data[start + k * pitch] += prev;
                    continue;
                }
                int next = data[start + (k + 1) * pitch];
                if (k >= 3 && k + 3 <= kmax) {
                    int a = prev + next;
                    int c = data[start + (k - 3) * pitch] + data[start + (k + 3) * pitch];
                    data[start + k * pitch] += ((a << 3) + a - c + 8) >> 4;
                } else {
                    data[start + k * pitch] += (prev + next + 1) >> 1;
                }
            }
        }

        private static int sample(int[] data, int start, int pitch, int k, int kmax) {
            return k < 0 || k > kmax ? 0 : data[start + k * pitch];
        }
    }
}
