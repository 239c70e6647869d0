package app.crypto.rsa;

import app.arrays.dynamic.ArrayUtils2;
import app.crypto.cipher.CryptoTransform;

/**
 * Buffers input and passes each full block to a cipher transform.
 */
public class BlockBuffer {

    private byte[] buffer;
    private int bufferOffset;
    private int blockSize;
    private CryptoTransform engine;

    /**
     * Constructor.
     * 
     * @param cipher Cipher implementation.
     * @param sizeOfBlock Size of buffered block.
     */
    public BlockBuffer(CryptoTransform cipher, int sizeOfBlock) {
        engine = cipher;
        blockSize = sizeOfBlock;
        buffer = new byte[sizeOfBlock];
    }

    /**
     * Updates the buffer by data.
     * 
     * @param data Data to be added to the buffer.
     * @param offset Offset of the data.
     * @param length Length of the data.
     */
    public void update(byte[] data, int offset, int length) {
        int left = Math.min(blockSize - bufferOffset, length);
        System.arraycopy(data, offset, buffer, bufferOffset, left);
        bufferOffset += left;
        if (bufferOffset == blockSize) {
            int i;
            engine.transformBlock(buffer, 0, blockSize, buffer, 0);
            int count = (length - left) / blockSize;
            for (i = 0; i < count; i++) {
                engine.transformBlock(data, left + offset, blockSize, buffer, 0);
                left += blockSize;
            }
            bufferOffset = length - left;
            if (bufferOffset > 0) {
                System.arraycopy(data, left + offset, buffer, 0, bufferOffset);
            }
        }
    }

    /**
     * Reset internal buffer.
     */
    public void reset() {
        ArrayUtils2.clearBytes(buffer, 0, blockSize);
        bufferOffset = 0;
    }

    /**
     * Updates the internal buffer by all input.
     * 
     * @param input All data to be updated.
     */
    public void updateAll(byte[] input) {
        update(input, 0, input.length);
    }

    /**
     * Transforms the remaining (trailing) data in the internal
     * buffer.
     * 
     * @return Transformed trailing data.
     */
    public byte[] finish() {
        return engine.transformFinalBlock(buffer, 0, bufferOffset);
    }
}
