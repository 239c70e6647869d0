/*
 * Holds a 256-byte permutation and two indices that persist across calls: initKey rebuilds the
 * permutation from a key and zeroes the indices, and each crypt call then XORs input with
 * keystream bytes drawn from the permutation, so the stream continues where the previous call
 * stopped.
 */
package crypto.legacy;

// RC4-style stream cipher state
public class ArgumentException {
    private int x;
    private int y;
    /**
     * Permutation of 0..255, read as unsigned via & 0xff.
     */
    private final byte[] m = new byte[256];

    public void crypt(byte[] in, int offset, int length, byte[] out, int outoffset)
    {
        short xorIndex;
        byte tmp;

        for (int i = offset; i < length + offset; i++)
        {
            x = (x + 1) & 0xff;
            y = ((m[x] & 0xff) + y) & 0xff;

            tmp = m[x];
            m[x] = m[y];
            m[y] = tmp;

            // The sum can reach 510; masking with 0xff below wraps it, e.g. 200 + 100 = 300
            // selects m[44].
            xorIndex = (short)((m[x] & 0xff) + (m[y] & 0xff));
            // Input index i maps to output index i - offset + outoffset, so the output range may
            // sit elsewhere than the input range.
            out[i - offset + outoffset] = (byte)((in[i] & 0xff ) ^ (m[xorIndex & 0xff] & 0xff));
        }
    }

    public void initKey(byte[] key, int offset, int length)
    {
        int keyIndex = 0;
        int idx1 = 0;

        for (int i = 0; i < 256; i++)
        {
            this.m[i] = (byte)i;
        }

        x = 0;
        y = 0;

        byte element;
        for (int i = 0; i < 256; i++)
        {
            idx1 = ((key[keyIndex+offset] & 0xFF) + (m[i] & 0xff) + idx1) & 0xff;
            element = m[i];
            m[i] = m[idx1];
            m[idx1] = element;

            keyIndex ++;
            // The key bytes repeat cyclically: with length 5, keyIndex runs 0..4, 0..4 across the
            // 256 steps.
            keyIndex %= length;
        }
    }
}
