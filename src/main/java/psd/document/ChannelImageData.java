/*
 * Records where one channel's image data sits in a stream and hands it to a decoder. read checks
 * its arguments, optionally reads a 2-byte compression code and checks it against the values
 * registered for ShortTypeTagB. It then stores a PixelFormat built from color mode, compression
 * and depth, a header copy, path data from the shape and the current stream position.
 * createBlender later passes all of this stored state to CodecFactory.createCodec.
 * writeCompression writes the code back, but only for values 0 and 1.
 */
package psd.document;

import app.buffer.view.ByteCodec;
import app.codec.rowdecoder.CodecFactory;
import app.codec.rowdecoder.PixelFormat;
import app.codec.rowdecoder.PixelLoader;
import app.exceptions.ArgumentNullException;
import app.exceptions.NotImplementedException;
import app.runtime.Operators;
import app.errors.BaseError;
import flags.FlagSet;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PathData;
import lib.common.geometry.ShapePath;
import app.pattern.stream.StreamSource;
import lib.common.blocks.RawColorPalette;
import lib.common.blocks.ShortTypeTagB;

public class ChannelImageData {
    private PsdHeader header;
    private PixelFormat codec;
    private PathData pathData;
    /**
     * Stays 0 when read skips the compression read, unless setCompression changes it later.
     */
    private short compression;
    /**
     * Stream position just after any compression bytes, passed to createCodec as the data offset.
     */
    private long dataOffset;
    /**
     * Kept as a reference, so its position can move later while dataOffset stays fixed.
     */
    private OffsetStream stream;

    public static ChannelImageData read(OffsetStream stream, PsdHeader psdHeader,
                                        ShapePath shape, boolean skipCompressionRead) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        } else if (psdHeader == null) {
            throw new ArgumentNullException("psdHeader");
        } else {
            ChannelImageData channelData = new ChannelImageData();
            if (!skipCompressionRead) {
                byte[] compressionBytes = new byte[2];
                // Fewer than 2 bytes means the stream ended before the compression field.
                if (stream.read(compressionBytes) != 2) {
                    throw new BaseError("Image Data section is corrupt. The compression method cannot be " +
                            "determined.");
                }

                short compressionValue = ByteCodec.readShort(compressionBytes, 0);
                // Any value not registered for ShortTypeTagB is rejected; the error text lists 0
                // to 3 as the valid codes.
                if (!FlagSet.hasFlag(Operators.registryOf(ShortTypeTagB.class), compressionValue)) {
                    throw new BaseError("Image Data section is corrupt. The specified compression method is not" +
                            " valid. The valid values are: Raw image data = 0; RLE = 1; ZIP without prediction" +
                            " = 2; ZIP with prediction = 3.");
                }

                channelData.compression = compressionValue;
            }

            // The codec is built from the compression code as it stands here: the one just read,
            // or 0 when the read was skipped.
            channelData.codec = new PixelFormat(psdHeader.getColorMode(), channelData.compression,
                    psdHeader.getDepth());
            channelData.header = psdHeader.copy();
            channelData.pathData = RawColorPalette.fromShape(shape);
            // Recorded after the compression bytes, when they are read, so the offset points past
            // them.
            channelData.dataOffset = stream.getPosition();
            channelData.stream = stream;
            return channelData;
        }
    }

    public short getCompression() {
        return compression;
    }

    public PixelLoader createBlender(StreamSource sourceA, StreamSource sourceB, PaintAttributes copy) {
        OffsetStream offsetStream = stream;
        // The stream is null only on an instance not built by read, and then no codec is created.
        return offsetStream != null ? CodecFactory.createCodec(codec, offsetStream, dataOffset, header, pathData,
                sourceA, sourceB, copy) :
                null;
    }

    /**
     * Changes only the stored code. The codec built at read time is not rebuilt.
     */
    public void setCompression(short value) {
        compression = value;
    }

    public void writeCompression(OffsetStream stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        } else if (compression != 0 && compression != 1) {
            throw new NotImplementedException("Only RAW and RLE data storage are supported.");
        } else {
            stream.write(ByteCodec.shortToBytes(compression));
        }
    }
}
