/*
 * Block with id 1036 holding a thumbnail as width, height and one int per pixel. The pixels follow
 * a 28-byte header, either as raw RGB planes (compression 0) or as JPEG bytes from JpegImage
 * (compression 1). compressData encodes on demand unless cachedData is set; onEnable fills that
 * cache and onDisable clears it, so length, header and data reuse one encoding only while enabled.
 * beforeWrite requires the pixel count to equal width times height, one plane and 24 bits per
 * pixel.
 */
package app.font.tags;

import lib.common.blocks.Block;
import codec.model.EncoderSettings;
import array.view.ArrayAccess;
import app.arrays.dynamic.Maths;
import app.buffer.view.BufferUtils;
import app.buffer.view.ByteCodec;
import app.errors.ParamError;
import lib.common.geometry.OffsetStream;
import app.jpeg.writer.JpegImage;
import app.io.streams.ByteBuffer2;

public class ThumbnailImage extends Block {
    private int width;

    private int height;

    /**
     * The defaults are the only values beforeWrite accepts.
     */
    private short bitsPerPixel = 24;

    private short planes = 1;

    /**
     * One int per pixel: writeData takes bits 16 to 23 as red, 8 to 15 as green and 0 to 7 as
     * blue, and ignores the top byte.
     */
    private int[] pixels;

    private int compression;

    private EncoderSettings offsetField = new EncoderSettings();

    /**
     * Encoded bytes kept between onEnable and onDisable; null means each request encodes again.
     */
    private byte[] cachedData;

    public ThumbnailImage() {
        this.setId((short) 1036);
    }

    /**
     * Returns the cache when set, otherwise encodes the current pixels afresh, so outside an
     * enabled period every call repeats the encoding. The image is closed and the buffer disposed
     * even if encoding throws, and toByteArray runs before disposal so the bytes outlive the
     * buffer.
     */
    private byte[] compressData() {
        byte[] data;
        if (this.cachedData != null) {
            data = this.cachedData;
        } else {
            ByteBuffer2 buffer = new ByteBuffer2();
            try {
                JpegImage image = new JpegImage(this.offsetField,
                        this.width,
                        this.height);
                try {
                    image.setSkipFlush(true);
                    image.visit(image.getBounds(), this.pixels);
                    image.writeTo(buffer);
                } finally {
                    image.close();
                }
                data = buffer.toByteArray();
            } finally {
                buffer.dispose();
            }
        }
        return data;
    }

    public final void setPlanes(short value) {
        this.planes = value;
    }

    public final void setPixels(int[] value) {
        this.pixels = value;
    }

    @Override
    public final int getDataLength() {
        // 28 header bytes (six ints, two shorts) plus the payload: the encoded length for
        // compression 1, else three bytes per pixel, e.g. 10 by 5 gives 28 + 150 = 178.
        return 28
                + (this.compression == 1 ? this.compressData().length
                        : (this.width * this.height * 3));
    }

    @Override
    protected final void onEnable() {
        if (this.compression == 1) {
            // Encoded once here, so later length, header and write calls reuse the same bytes
            // instead of encoding again.
            this.cachedData = this.compressData();
        }
        super.onEnable();
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getDataSize() {
        // Width 10, height 5 and one plane give 32 × 5 × 1 = 160.
        return this.getRowStride() * this.height * this.planes;
    }

    public final int getWidth() {
        return this.width;
    }

    // Bytes per row, padded to a multiple of 4.
    public final int getRowStride() {
        // Width 10 at 24 bits is 240 bits; (240 + 31) / 32 = 8 words, times 4 gives 32 bytes where
        // 30 would be unpadded.
        return ((this.width * this.bitsPerPixel) + 32 - 1) / 32 * 4;
    }

    public final int[] getPixels() {
        return this.pixels;
    }

    @Override
    protected final void onDisable() {
        // Clearing the cache is what lets changes to pixels, size or encoder settings made after
        // onEnable reach the next encoding.
        this.cachedData = null;
        super.onDisable();
    }

    public final int getCompression() {
        return this.compression;
    }

    public final void setOffsetField(EncoderSettings value) {
        this.offsetField = value;
    }

    public final void setCompression(int value) {
        this.compression = value;
    }

    protected final void writeHeader(OffsetStream stream) {
        // Compression, width, height, row stride, padded data size, payload size, bits per pixel
        // and planes, 28 bytes in all.
        stream.write(ByteCodec.intToBytes(this.compression));
        stream.write(ByteCodec.intToBytes(this.width));
        stream.write(ByteCodec.intToBytes(this.height));
        stream.write(ByteCodec.intToBytes(this.getRowStride()));
        stream.write(ByteCodec.intToBytes(this.getDataSize()));
        // For compression 0 this is the padded data size; otherwise it is the encoded length,
        // which calls compressData again unless the cache is set.
        stream.write(ByteCodec
                .intToBytes((this.compression == 0) ? this.getDataSize() : this.compressData().length));
        stream.write(ByteCodec.shortToBytes(this.bitsPerPixel));
        stream.write(ByteCodec.shortToBytes(this.planes));
    }

    @Override
    public final void beforeWrite() {
        // Null pixels count as zero, so they pass only when width times height is 0; width 10 and
        // height 5 need exactly 50 pixels.
        int pixelCount = (this.pixels == null) ? 0 : this.pixels.length;
        if (this.width * this.height != pixelCount) {
            throw new ParamError(
                    "The multiplication of width and height properties should correspond to the thumbnail data size.",
                    this);
        }

        if (this.planes != 1) {
            throw new ParamError("Only single plane is supported.", this);
        }

        if (this.bitsPerPixel != 24) {
            throw new ParamError("Only 24 bits per pixel is supported.",
                    this);
        }
    }

    @Override
    protected void writeData(OffsetStream stream) {
        if (this.compression == 0) {
            this.writeHeader(stream);
            int size = this.width * this.height * 3;
            ArrayAccess<Byte> buffer = BufferUtils.allocateBuffer(size);

            try {
                int index;
                int position;
                // Pixels are written as three planes: red, then green, then blue.
                if (buffer.length() == size) {
                    // index is the plane length n, so red fills [0, n), green [n, 2n) and blue
                    // [2n, 3n); pixel 0x00FF8040 stores 0xFF, 0x80 and 0x40.
                    index = this.pixels.length;
                    int doubleLength = index << 1;
                    position = 0;

                    while (position < this.pixels.length) {
                        int pixelValue = this.pixels[position];
                        buffer.set(position,
                                (byte) (pixelValue >> 16));
                        buffer.set(position + index,
                                (byte) (pixelValue >> 8));
                        buffer.set(position + doubleLength,
                                (byte) pixelValue);
                        ++position;
                    }

                    BufferUtils.writeBuffer(stream.getStream(),
                            buffer,
                            0,
                            buffer.length());
                } else {
                    // bufferPos carries over between the three plane loops, so a plane's tail
                    // shares the buffer with the next plane's head; 4 pixels through a 5-byte
                    // buffer are written as 5, 5, then 2 bytes.
                    int remaining = this.pixels.length;
                    int bufferPos = 0;
                    position = 0;

                    while (remaining > 0) {
                        int chunk = Maths.minInt(remaining,
                                buffer.length() - bufferPos);
                        remaining -= chunk;

                        while (chunk > 0) {
                            buffer.set(bufferPos,
                                    (byte) (this.pixels[position]
                                            >> 16));
                            --chunk;
                            ++bufferPos;
                            ++position;
                        }

                        if (bufferPos == buffer.length()) {
                            BufferUtils.writeBuffer(stream.getStream(),
                                    buffer,
                                    0,
                                    buffer.length());
                            bufferPos = 0;
                        }
                    }

                    remaining = this.pixels.length;
                    index = 0;

                    while (remaining > 0) {
                        int chunk = Maths.minInt(remaining,
                                buffer.length() - bufferPos);
                        remaining -= chunk;

                        while (chunk > 0) {
                            buffer.set(bufferPos,
                                    (byte) (this.pixels[index]
                                            >> 8));
                            --chunk;
                            ++bufferPos;
                            ++index;
                        }

                        if (bufferPos == buffer.length()) {
                            BufferUtils.writeBuffer(stream.getStream(),
                                    buffer,
                                    0,
                                    buffer.length());
                            bufferPos = 0;
                        }
                    }

                    remaining = this.pixels.length;
                    index = 0;

                    while (remaining > 0) {
                        int chunk = Maths.minInt(remaining,
                                buffer.length() - bufferPos);
                        remaining -= chunk;

                        while (chunk > 0) {
                            buffer.set(bufferPos,
                                    (byte) this.pixels[index]);
                            --chunk;
                            ++bufferPos;
                            ++index;
                        }

                        if (bufferPos == buffer.length()) {
                            BufferUtils.writeBuffer(stream.getStream(),
                                    buffer,
                                    0,
                                    buffer.length());
                            bufferPos = 0;
                        }
                    }

                    // Writes what the blue plane left in the buffer, possibly nothing.
                    BufferUtils.writeBuffer(stream.getStream(),
                            buffer,
                            0,
                            bufferPos);
                }
            } finally {
                BufferUtils.disposeBuffer(buffer);
            }
        } else {
            // Encoding runs before the header, so a failing encoder leaves nothing on the stream;
            // writeHeader then calls compressData again for the payload length.
            byte[] data = this.compressData();
            this.writeHeader(stream);
            stream.write(data);
        }
    }

    public final void setBitsPerPixel(short value) {
        this.bitsPerPixel = value;
    }

    public final void setHeight(int value) {
        this.height = value;
    }

    public final void setWidth(int value) {
        this.width = value;
    }
}
