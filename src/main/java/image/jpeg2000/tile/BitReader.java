/*
 * Reads a byte range one bit at a time, highest bit first; init must run before readBit, and past
 * the range end every call returns 1.
 */
package image.jpeg2000.tile;

public class BitReader {

    private byte[] buffer;
    private long start;
    /**
     * Set to 0 by init, so the first byte is read with all eight bits.
     */
    private byte currentByte;
    private long length;
    private long position;
    private long bitsLeft;

    public void init(byte[] buffer, long start, long length) {
        this.buffer = buffer;
        this.start = start;
        this.length = length;
        this.position = 0;
        this.currentByte = 0;
        this.bitsLeft = 0;
    }

    public long readBit() {
        long bit;

        if ((bitsLeft & 0xFFFFFFFFL) == 0) {
            bitsLeft = 8;
            if ((position & 0xFFFFFFFFL) == (length & 0xFFFFFFFFL)) {
                currentByte = (byte) 0xFF;
            } else {
                // after a 0xFF byte only seven bits of the next byte are used
                if ((currentByte & 0xFF) == 0xFF) {
                    bitsLeft = 7;
                }
                // The 0xFF test above checked the previous byte, so with bitsLeft at 7 the shift
                // below starts at bit 6 of this byte.
                currentByte = buffer[(int) ((start & 0xFFFFFFFFL) + (position & 0xFFFFFFFFL))];
                position = (position & 0xFFFFFFFFL) + 1;
            }
        }

        bitsLeft = (bitsLeft & 0xFFFFFFFFL) - 1;
        bit = ((((currentByte & 0xFF) >> (int) (bitsLeft)) & 0xFFFFFFFFL) & 0xFFFFFFFFL) & 1;

        return (bit & 0xFFFFFFFFL);
    }

}
