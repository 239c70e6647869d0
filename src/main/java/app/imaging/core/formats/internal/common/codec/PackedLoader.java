package app.imaging.core.formats.internal.common.codec;

import app.frame.codec.RawDirectory;
import app.frame.codec.Sink;
import app.frame.codec.Source;
import app.image.source.PixelSource;
import app.tiff.context.TiffContext;

/**
 * Loads uncompressed strips or tiles. Samples of 8 and 16 bits are byte aligned (16-bit ones in
 * the file's byte order); other depths are packed most significant bit first, each row starting
 * on a byte. An unpacked loader reads every sample from a 16-bit word.
 */
public final class PackedLoader extends LoadStage {
    private final boolean unpacked;

    public PackedLoader(String name, boolean unpacked) {
        super(name, 0);
        this.unpacked = unpacked;
    }

    @Override
    public void process(Source[] sources, TiffContext[] contexts, Sink[] sinks) {
        RawDirectory directory = contexts[0].getHeaders().getRaw();
        if (directory == null) {
            throw new UnsupportedOperationException("No raw data found");
        }
        PixelSource stream = sources[0].getPixelSource().getStream();
        boolean littleEndian = sources[0].getParams().getFormat() == 0x4949;
        int bits = this.unpacked ? 16 : directory.getBitsPerSample();
        int samples = directory.getSamples();
        int tileWidth = directory.getTileWidth();
        int tileLength = directory.getTileLength();
        int across = (directory.getWidth() + tileWidth - 1) / tileWidth;
        int perRow = tileWidth * samples;
        int rowBytes = (perRow * bits + 7) >> 3;
        int mask = bits >= 16 ? 0xffff : (1 << bits) - 1;
        int[] values = new int[perRow];
        long[] offsets = directory.getOffsets();
        byte[][] holder = new byte[1][];
        for (int tile = 0; tile < offsets.length; tile++) {
            int top = tile / across * tileLength;
            int left = tile % across * tileWidth;
            stream.readAt(offsets[tile], 0L);
            for (int row = 0; row < tileLength && top + row < directory.getHeight(); row++) {
                stream.readBytes(holder, 1L, rowBytes);
                unpack(holder[0], values, bits, littleEndian);
                for (int col = 0; col < tileWidth; col++) {
                    for (int c = 0; c < samples; c++) {
                        values[col * samples + c] &= mask;
                    }
                    copyPixel(contexts[0], top + row, left + col, values, col * samples, samples);
                }
            }
        }
    }

    private static void unpack(byte[] data, int[] values, int bits, boolean littleEndian) {
        if (bits == 16) {
            for (int i = 0; i < values.length; i++) {
                int a = data[i << 1] & 0xff;
                int b = data[(i << 1) + 1] & 0xff;
                values[i] = littleEndian ? b << 8 | a : a << 8 | b;
            }
            return;
        }
        long buffer = 0;
        int available = 0;
        int position = 0;
        for (int i = 0; i < values.length; i++) {
            while (available < bits) {
                buffer = buffer << 8 | (position < data.length ? data[position++] & 0xff : 0);
                available += 8;
            }
            available -= bits;
            values[i] = (int) (buffer >>> available) & ((1 << bits) - 1);
        }
    }
}
