package app.codec;

import lib.common.data.Header;
import lib.common.data.RawData;
import app.io.streams.AsyncStream;
import app.dex.io.BinaryReader;
import app.path.util.PathBits;

/**
 * Reads uncompressed pixel rows described by a Header into a RawData byte array, dropping the
 * padding at the end of each row.
 */
public class RecordReader {

    private final Header source;

    public RecordReader(Header source) {

        this.source = source;
    }

    public RawData read(AsyncStream stream) {

        var surface = new RawData();

        // When the extended flag is set, an array comes before the pixels and is read only to move
        // the stream past it.
        if (PathBits.isExtended(source.getHeight())) {

            ArrayCodec.readArray(new BinaryReader(stream));
        }

        // The bytes per row are the value PathBits.getSecondByte takes from getHeight(), times the
        // channels, divided by 8. Depth acts as the stride: 8 and 3 channels give 3 bytes per row,
        // and a depth of 4 leaves 1 padding byte.
        int width = (PathBits.getSecondByte(source.getHeight()) * source.getChannels()) / 8;
        int padding = source.getDepth() - width;

        int height = source.getWidth();
        int index = 0;

        if (width < 0 || height < 0 || padding < 0) {
            throw new IllegalArgumentException("Invalid image dimensions");
        }

        int size;
        try {
            // multiplyExact makes an overflowing size fail with the same IllegalArgumentException
            // as negative sizes.
            size = Math.multiplyExact(height, width);
        } catch (ArithmeticException e) {
            throw new IllegalArgumentException("Invalid image dimensions", e);
        }

        var byteArray = new byte[size];

        // Copy each row and skip the padding up to the stride.
        for (int y = 0; y < height; ++y) {

            stream.read(byteArray, index, width);
            index += width;

            stream.seek(padding, 1);
        }

        surface.setData(byteArray);
        return surface;
    }
}
