/*
 * Decodes a RIFF WebP stream into one pixel array by checking the RIFF and WEBP tags and then
 * walking the chunks in stream order. Canvas size, animation data and flags are kept in the shared
 * WebpHeader, and each frame is stored in a growing frames array. VP8 and VP8L chunks are handed
 * to their frame decoders. An alpha chunk only records where its data starts, so that a later VP8
 * chunk can seek back to it. When the header's lossless bit is set, the frames are composited onto
 * a canvas filled with the background colour. The first frame's pixels are returned, and are drawn
 * to the callback first when it is eligible.
 */
package app.codec.bitstream;

import app.geometry.ByteAccumulator;
import lib.common.geometry.IntRectangle;
import app.buffer.view.RenderHelper;
import app.buffer.view.FilterCache;
import lib.common.geometry.SizedSurface;
import app.codec.exception.StreamException;
import app.codec.vp8.Vp8FrameDecoder;
import app.collections2.BitArray;
import app.protocol.storage.Vp8lDecoder;
import app.dex.util.access.TypeUtil;
import font.chunk.ChunkTypes;
import app.image.frame.ImageFrame;
import app.image.frame2.AnimatedImage;
import app.io.streams.AsyncStream;
import app.path.op.PixelCache;
import app.arrays.dynamic.DynamicArray;
import app.exceptions.ManagedException;
import flags.FlagSet;

import java.util.Arrays;

/**
 * Serves as its own surface: PixelCache and FilterCache are keyed by this instance, and its size
 * comes from the header.
 */
public class WebpDecoder implements ByteAccumulator, SizedSurface {

    private AnimatedImage callback;

    private WebpHeader header;

    /**
     * Stream position of the alpha payload, just past its one-byte header.
     */
    private long dataStart;
    /**
     * Stays null until an ANMF chunk, or a frame chunk read while the lossless bit is clear,
     * appends the first slot.
     */
    private ImageFrame[] frames;
    private final AsyncStream stream;
    private final BitReader bitReader;

    /**
     * Static, so decodeBody runs for only one decoder at a time across all instances.
     */
    private static final Object LOCK = new Object();

    public WebpDecoder(AsyncStream src) {
        if (src == null) {
            throw new ManagedException("Source is null");
        } else {
            this.stream = src;
            bitReader=new BitReader(src);
            this.header = new WebpHeader();
        }
    }


    private boolean hasWebpTag(){
       // "WEBP"
       return this.bitReader.readInt(true)== 1464156752;
    }

    private int[] decodeBody() {
        while (this.stream.getPosition() < this.stream.getLength()) {
            int s = bitReader.readInt(true);
            this.header.setChunkTag(s);
            // Any tag that is not a ChunkTypes flag ends decoding with an exception, so unknown
            // chunks are rejected rather than skipped.
            boolean b = FlagSet.hasFlag(TypeUtil.typeOf(ChunkTypes.class), this.header.getChunkTag());
            if (b) {
                // "VP8L"
                this.header.setVp8lChunk(this.header.getChunkTag() == 1448097868);
                // Every recognised chunk has this size field read before its payload, so each case
                // below starts at that payload.
                this.header.setFrameOffset(bitReader.readUInt());
            }

            if (!b) {
                throw new StreamException("Invalid VP8 header");
            } else {
                switch (this.header.getChunkTag()) {
                    case 1095520328: // "ALPH"
                        // Rounds an odd size up to even: a size of 5 gives 6.
                        this.header.setChunkSize(this.header.getFrameOffset() + (this.header.getFrameOffset() & 1));
                        this.header.parseFrameBits(bitReader.readBytes(1)[0]);
                        this.header.setVp8lFlag(true);
                        AsyncStream alphaStream = bitReader.getStream();
                        // remember where the alpha data starts and skip the rest of the chunk
                        alphaStream.setPosition((this.dataStart = alphaStream.getPosition()) + (this.header.getChunkSize() - 1));
                        continue;

                    case 1095649613: // "ANIM"
                        this.header.getFrameOffset();
                        this.header.setBackgroundColor(bitReader.readIntLe());
                        this.header.setLoopCount((short) bitReader.readShortLe());
                        continue;

                    case 1095650630: // "ANMF"
                        this.header.getFrameOffset();
                        this.growTransforms();
                        this.frames[this.frames.length - 1] = new ImageFrame();
                        // Offsets are stored halved, so a stored 10 becomes 20; width and height
                        // are stored minus one, so a stored 99 becomes 100.
                        this.frames[this.frames.length - 1].setOffsetX(bitReader.readInt24Le() << 1);
                        this.frames[this.frames.length - 1].setOffsetY(bitReader.readInt24Le() << 1);
                        this.frames[this.frames.length - 1].setWidth(bitReader.readInt24Le() + 1);
                        this.frames[this.frames.length - 1].setHeight(bitReader.readInt24Le() + 1);
                        this.frames[this.frames.length - 1].setOrientation(bitReader.readInt24Le());
                        BitArray bitSet = bitReader.takeBits(8);
                        // Blending is on when bit 1 is clear; mirroring comes from bit 0.
                        this.frames[this.frames.length - 1].setBlending(!bitSet.get(1));
                        this.frames[this.frames.length - 1].setMirrored(bitSet.get(0));
                        continue;

                    case 1448097824: // "VP8 "
                        // With the lossless bit set, the frame fills the slot an ANMF chunk
                        // already appended; otherwise it gets a new slot of its own.
                        if (!this.header.isLossless()) {
                            this.growTransforms();
                        }

                        Vp8FrameDecoder frameDecoder = Vp8FrameDecoder.createAttributeOverridden(bitReader, this.header);

                        try {
                            this.frames[this.frames.length - 1] = frameDecoder.decodeFrame(this.header.getFrameOffset(), this.frames[this.frames.length - 1]);
                            // Once an alpha chunk has been seen, the alpha data is decoded into
                            // this frame from dataStart. The position is then restored, so the
                            // chunk loop resumes after the VP8 data.
                            if (this.header.isVp8lFlag()) {
                                long savedPosition = this.stream.getPosition();
                                this.stream.setPosition(this.dataStart);
                                Vp8lDecoder alphaDecoder = Vp8lDecoder.create(bitReader, this.header);
                                alphaDecoder.decodeFrame(this.frames[this.frames.length - 1]);
                                this.stream.setPosition(savedPosition);
                            }

                            if (!this.header.isLossless()) {
                                this.header.setWidth(this.frames[this.frames.length - 1].getWidth());
                                this.header.setHeight(this.frames[this.frames.length - 1].getHeight());
                            }
                        } finally {
                            // Disposed even when decoding throws.
                            frameDecoder.dispose();
                        }
                        break;

                    case 1448097868: // "VP8L"
                        if (!this.header.isLossless()) {
                            this.growTransforms();
                        }

                        this.header.setFrameOffset(this.header.getFrameOffset() + (this.header.getFrameOffset() & 1));
                        long chunkEnd = this.stream.getPosition() + (long) this.header.getFrameOffset();
                        Vp8lDecoder losslessDecoder = new Vp8lDecoder(this.stream, this.header);
                        this.frames[this.frames.length - 1] = losslessDecoder.decodeImage(this.frames[this.frames.length - 1]);
                        if (!this.header.isLossless()) {
                            this.header.setWidth(this.frames[this.frames.length - 1].getWidth());
                            this.header.setHeight(this.frames[this.frames.length - 1].getHeight());
                        }

                        this.stream.setPosition(chunkEnd);
                        break;

                    case 1481461792: // "XMP "
                        this.header.setDataOffset(this.header.getFrameOffset() + (this.header.getFrameOffset() & 1));
                        this.stream.setPosition(this.stream.getPosition() + (long) this.header.getDataOffset());
                        continue;

                    case 1448097880: // "VP8X"
                        byte[] flagBytes = bitReader.readBytes(4);
                        this.header.parseFlags(flagBytes[0]);
                        this.header.setWidth(bitReader.readInt24Le() + 1);
                        this.header.setHeight(bitReader.readInt24Le() + 1);
                        continue;

                    default:
                        continue;

                }
                // Reached only after the VP8 and VP8L cases; every other case uses continue and
                // skips the reset.
                bitReader.reset();
            }
        }

        if (this.header.isLossless()) {
            var frame = new ImageFrame();
            frame.setWidth(this.header.getWidth());
            frame.setHeight(this.header.getHeight());
            // The product is computed in long: a 50000 by 50000 canvas is 2,500,000,000 pixels,
            // which exceeds Integer.MAX_VALUE and is rejected rather than overflowing.
            long pixelCount = (long) frame.getWidth() * (long) frame.getHeight();
            if (frame.getWidth() <= 0 || frame.getHeight() <= 0 || pixelCount > Integer.MAX_VALUE) {
                throw new StreamException("Invalid canvas size");
            }
            int[] pixels = new int[(int) pixelCount];
            frame.setPixels(pixels);
            Arrays.fill(pixels, header.getBackgroundColor());
            var transform = frame;

            // Frame 0 is composited onto the canvas, and each later frame onto the previous frame.
            // Whenever that previous frame is mirrored, the target falls back to the canvas.
            for (int i = 0; i < this.frames.length; i++) {
                if (transform.isMirrored()) {
                    transform = frame;
                }

                this.frames[i].composite(transform);
                transform = this.getTransforms()[i];
            }
        }

        // A frame with no pixel array gets a new one, so the return value below is never left null
        // for that reason.
        if (this.getTransforms()[0].getPixels() == null) {
            this.getTransforms()[0].setPixels(this.getTransforms()[0].createPixelArray());
        }

        // The cache entry is stored under this decoder and released in finally, so it is dropped
        // even if drawing throws.
        if (RenderHelper.isEligible(this.callback)) {
            PixelCache.store(this, this.callback);

            try {
                PixelCache.fromKey(this).drawIndexed(this, this.getBounds(), this.getTransforms()[0].getPixels(), null, FilterCache.getOrCreate(this));
            } finally {
                PixelCache.release(this);
            }
        }

        return this.getTransforms()[0].getPixels();
    }

    /**
     * Appends one null slot. The array is passed wrapped in a one-element array and read back from
     * index 0, which is how the resized array is picked up.
     */
    private void growTransforms() {
        if (frames == null) {
            frames = new ImageFrame[1];
        } else {
            ImageFrame[][] imageFrames = {frames};
            DynamicArray.resize(imageFrames, frames.length + 1);
            frames = imageFrames[0];
        }

    }

    /**
     * Rewinds to the start and consumes the size field on a match, so the next read is the form
     * tag. Because of this rewind, decode still works after isWebp has been called.
     */
    private boolean hasRiffHeader(){
        this.stream.setPosition(0L);
        // "RIFF"
        if(bitReader.readInt(true) != 1380533830){
            return false;
        }
        bitReader.readUInt();
        return  true;
    }

    public void setCallback(AnimatedImage callback) {
        this.callback = callback;
    }

    public ImageFrame[] getTransforms() {
        return this.frames;
    }

    final WebpHeader getHeader() {
        return this.header;
    }

    @Override
    public IntRectangle getBounds() {
        return new IntRectangle(0, 0, this.header.getWidth(), this.header.getHeight());
    }

    /**
     * The surface the filter cache keys on is the frame's whole area.
     */
    @Override
    public IntRectangle getCanvas() {
        return getBounds();
    }

    @Override
    public int getHeight() {
        return this.header.getHeight();
    }

    @Override
    public int getWidth() {
        return this.header.getWidth();
    }

    public int[] decode() {
                if (!this.hasRiffHeader()) {
                    throw new StreamException("Invalid RIFF header");
                } else if (!this.hasWebpTag()) {
                    throw new StreamException("Invalid WEBP header");
                } else {

                    // The tag checks run outside the lock; only the chunk walk is serialised.
                    synchronized (LOCK) {
                        return this.decodeBody();
                    }

                }
    }

    /**
     * Moves the stream position as a side effect.
     */
    public boolean isWebp() {
        return hasRiffHeader() && hasWebpTag();
    }
}
