/*
 * Copies count times width elements between a caller's byte array and a source view at a running
 * offset. encodeBytes copies from the source into the array, and decodeBytes copies the array into
 * the source. Each call then advances the offset by step, so successive calls walk through rows
 * spaced step elements apart.
 */
package app.codec.blockencoder;

import array.view.ArrayAccess;
import array.view.ArrayWrapper;
import app.buffer.view.BufferUtils;

public class TileCopier implements ByteSink {

    private final ArrayAccess<Byte> source;
    private final int width;
    private final int step;
    private int offset;

    public TileCopier(ArrayAccess<Byte> source, int offset, int width, int step) {
        this.source = source;
        this.offset = offset;
        this.width = width;
        this.step = step;
    }

    @Override
    public void encodeBytes(byte[] bytes, int pos, int count, int flags) {
        BufferUtils.copyElements(source, offset, ArrayWrapper.wrap(bytes), pos, count*width);
        // The offset moves by step whatever count was passed.
        offset += step;
    }

    @Override
    public void decodeBytes(byte[] bytes, int pos, int count, int flags) {

        BufferUtils.copyElements(ArrayWrapper.wrap(bytes), pos, source, offset, count*width);
        offset += step;

    }
}
