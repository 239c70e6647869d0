/*
 * Writes a WebP container to an AsyncStream: a RIFF header, then a VP8, VP8L or VP8X body chosen
 * from the WebpHeader's lossless and animation flags. The pixel constructor supplies a pixel array
 * for single images; the frame constructor supplies frames that AnimationWriter writes after the
 * VP8X chunk. Each encoding branch ends by seeking back to offset 4 and writing the final length
 * minus 8 as the RIFF size.
 */
package app.codec.bitstream;

import app.arrays.dynamic.ByteConverter;
import app.compress.match.LosslessEncoder;
import app.dex.io.BinaryWriter;
import app.exceptions.NotImplementedException;
import app.image.frame.ImageFrame;
import app.io.streams.AsyncStream;
import app.webp.encode.AnimationWriter;
import app.webp.encode.EncoderConfig;
import codec.vp8.tokens.WebpEncoder;
import flags.FlagSet;
import font.chunk.ChunkTypes;

public class ImageEncoder {

    /**
     * Static, so only one encode runs at a time across all ImageEncoder instances.
     */
    private static final Object LOCK = new Object();

    private AsyncStream output;
    private int[] pixels;
    private BinaryWriter writer;
    private ImageFrame children[];
    private WebpHeader options = new WebpHeader();

    public ImageEncoder(AsyncStream output, int pixels[], WebpHeader webpOptions) {
        init(output, pixels, webpOptions);
    }

    private void init(AsyncStream output, int pixels[], WebpHeader webpOptions) {
        // With a null output nothing is assigned, leaving options at its default header and writer
        // null.
        if (output == null)
            return;
        this.output = output;
        this.pixels = pixels;
        this.options = webpOptions;
        this.writer = new BinaryWriter(this.output);
    }

    public boolean encode() {
        if (options.isLossless()) {
            options.setChunkTag(1448097868); // "VP8L"
        } else {
            options.setChunkTag(1448097824); // "VP8 "
        }

        // Animation takes precedence over the lossless choice.
        if (options.hasAnimation()) {
            options.setChunkTag(1448097880); // "VP8X"
        }

        synchronized (LOCK) {
            writer.writeInt32(1179011410); // "RIFF"
            // Provisional size; overwritten after the body once the final stream length is known.
            writer.writeInt32(ByteUtils.reverseBytes((int) output.getLength()));
            writer.writeInt32(1346520407); // "WEBP"

            switch (options.getChunkTag()) {
                case 1448097824: { // "VP8 "
                    WebpEncoder webpEncoder = new WebpEncoder(output,
                            options.getScale() > 0 && options.getScale() <= 80 ? options.getScale() : 80);
                    webpEncoder.encode(pixels, options.getWidth(), options.getHeight());
                    // Offset 4 is the RIFF size field only when the header was written from stream
                    // position 0.
                    output.setPosition(4);
                    writer.writeInt32((int) output.getLength() - 8);
                    break;
                }
                case 1448097868: { // "VP8L"
                    // This local shadows the header field, so header values below are read through
                    // this.options.
                    EncoderConfig options = new EncoderConfig(0);
                    options.lossless = true;
                    options.quality = this.options.getScale() > 0 && this.options.getScale() <= 100 ? this.options.getScale() : 80;
                    // Above ten million pixels, e.g. 4000 by 3000, method 0 is selected.
                    if (this.options.getHeight() * this.options.getWidth() > 10000000)
                        options.method = 0;


                    LosslessEncoder.create(output, options).encodeArgb(this.pixels, this.options.getWidth(), this.options.getHeight());
                    output.setPosition(4);
                    writer.writeInt32((int) output.getLength() - 8);
                    break;
                }
                case 1448097880: // "VP8X"
                    writer.writeInt32(ByteUtils.reverseBytes(options.getChunkTag()));
                    // Payload size 10: one flags byte, three zero bytes, then 3 bytes each of
                    // width-1 and height-1.
                    writer.writeInt32(10);
                    writer.writeBytes(new byte[]{options.packFlags()});
                    writer.writeBytes(new byte[]{0, 0, 0});
                    // Only the first 3 bytes of the converted value are written; their order
                    // follows ByteConverter.intToBytes.
                    byte width[] = ByteConverter.intToBytes(options.getWidth() - 1);
                    writer.writeBytesRange(width, 0, 3);
                    byte height[] = ByteConverter.intToBytes(options.getHeight() - 1);
                    writer.writeBytesRange(height, 0, 3);

                    if (options.hasAnimation()) {
                        (new AnimationWriter(output)).writeFrames(children, this.options);
                    }
                    output.setPosition(4);
                    writer.writeInt32((int) output.getLength() - 8);
                    break;
                default:
                    throw new NotImplementedException("Such type " + FlagSet.format(ChunkTypes.class, options.getChunkTag()) + " does not supported!");

            }


            return true;
        }
    }


    public ImageEncoder(AsyncStream output2, ImageFrame[] children, WebpHeader webpOptions) {
        if (output2 == null) {
            return;
        }
        output = output2;
        this.children = children;
        options = webpOptions;
        writer = new BinaryWriter(output);
    }
}
