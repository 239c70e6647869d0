/*
 * Computes a SHA-512 digest over bytes fed in pieces, with every 64-bit word held in UnsignedLong
 * and masked back to 64 bits after each addition. hashCore collects input eight bytes at a time.
 * processBlock packs each eight bytes into the next message-schedule word, and the sixteenth word
 * triggers compress, which mixes the block into the eight hash words. computeHash pads the
 * message, appends the bit length, runs the last compression and writes the 64-byte result. It
 * then calls reset so the same instance can start a new message.
 */
package app.crypto.cipher;

import app.arrays.dynamic.UnsignedLong;

public class Sha512Digest extends SHA512
{
    /**
     * Holds 80 words: indexes 0 to 15 hold the current 128-byte block as it arrives, and compress
     * derives indexes 16 to 79 from them.
     */
    private UnsignedLong[] messageSchedule;
    /**
     * Index of the next schedule word that processBlock fills; reaching 16 means a full block is
     * ready.
     */
    private int wordCount;
    private UnsignedLong mask64 = UnsignedLong.allBits;
    /**
     * Byte count of the message kept below 2^61, so shifting it left by 3 to get a bit count still
     * fits in 64 bits; carryLength moves any excess into lengthHigh.
     */
    private UnsignedLong lengthLow = new UnsignedLong("0");
    private UnsignedLong lengthHigh = new UnsignedLong("0");
    /**
     * Holds exactly one 64-bit word's worth of input, so bufferOffset runs from 0 to 7 between
     * calls.
     */
    private byte[] buffer = new byte[8];
    private int bufferOffset;
    /**
     * Chaining state carried from one compressed block to the next, which becomes the digest
     * output.
     */
    private UnsignedLong hashWord0, hashWord1, hashWord2, hashWord3, hashWord4, hashWord5, hashWord6, hashWord7;

    public Sha512Digest()
    {
        messageSchedule = new UnsignedLong[80];
        for (int i = 0; i < 80; ++i)
            messageSchedule[i] = new UnsignedLong("0");

        // The fields are fresh here, so init only needs to load the starting hash words and can
        // skip clearing.
        init(false);
    }

    private void compress()
    {
        // Normalising the length here keeps lengthLow under 2^61 across long inputs, not just at
        // the end.
        carryLength();

        // Expands the 16 input words using the small sigma functions: word i adds sigma1 of word
        // i-2, word i-7, sigma0 of word i-15 and word i-16, masked to 64 bits.
        for (int i = 16; i <= 79; i++)
            messageSchedule[i] = UnsignedLong.and(
                    UnsignedLong.add(
                            UnsignedLong.add(
                                    UnsignedLong.xor(
                                            UnsignedLong.xor(
                                                    rotateRight(messageSchedule[i - 2], 19),
                                                    rotateRight(messageSchedule[i - 2], 61)
                                            ),
                                            UnsignedLong.shiftRight(messageSchedule[i - 2], 6)
                                    ),
                                    messageSchedule[i - 7]
                            ),
                            UnsignedLong.add(
                                    UnsignedLong.xor(
                                            UnsignedLong.xor(
                                                    rotateRight(messageSchedule[i - 15], 1),
                                                    rotateRight(messageSchedule[i - 15], 8)
                                            ),
                                            UnsignedLong.shiftRight(messageSchedule[i - 15], 7)
                                    ),
                                    messageSchedule[i - 16]
                            )
                    ),
                    mask64
            );

        UnsignedLong a = hashWord0,
                b = hashWord1,
                c = hashWord2,
                d = hashWord3,
                e = hashWord4,
                f = hashWord5,
                g = hashWord6,
                h = hashWord7;
        // Each of the 80 rounds uses Sigma1 and Ch on e and Sigma0 and Maj on a, then shifts the
        // eight working values down by one place.
        for (int i = 0; i <= 79; ++i)
        {
            UnsignedLong t1 = UnsignedLong.and(
                    UnsignedLong.add(
                            UnsignedLong.add(
                                    UnsignedLong.add(
                                            h,
                                            UnsignedLong.xor(
                                                    UnsignedLong.xor(
                                                            rotateRight(e, 14),
                                                            rotateRight(e, 18)
                                                    ),
                                                    rotateRight(e, 41)
                                            )
                                    ),
                                    UnsignedLong.add(
                                            UnsignedLong.xor(
                                                    UnsignedLong.and(e, f),
                                                    UnsignedLong.and(
                                                            UnsignedLong.xor(e, mask64),
                                                            g
                                                    )
                                            ),
                                            Sha512Constants.wordConstants[i]
                                    )
                            ),
                            messageSchedule[i]
                    ),
                    mask64
            );
            UnsignedLong t2 = UnsignedLong.and(
                    UnsignedLong.add(
                            UnsignedLong.xor(
                                    UnsignedLong.xor(
                                            rotateRight(a, 28),
                                            rotateRight(a, 34)
                                    ),
                                    rotateRight(a, 39)
                            ),
                            UnsignedLong.xor(
                                    UnsignedLong.xor(
                                            UnsignedLong.and(a, b),
                                            UnsignedLong.and(a, c)
                                    ),
                                    UnsignedLong.and(b, c)
                            )
                    ),
                    mask64
            );
            h = g;
            g = f;
            f = e;
            e = UnsignedLong.and(UnsignedLong.add(d, t1), mask64);
            d = c;
            c = b;
            b = a;
            a = UnsignedLong.and(UnsignedLong.add(t1, t2), mask64);
        }
        // Folds the working values back into the chaining state, so the next block continues from
        // this one.
        hashWord0 = UnsignedLong.and(UnsignedLong.add(hashWord0, a), mask64);
        hashWord1 = UnsignedLong.and(UnsignedLong.add(hashWord1, b), mask64);
        hashWord2 = UnsignedLong.and(UnsignedLong.add(hashWord2, c), mask64);
        hashWord3 = UnsignedLong.and(UnsignedLong.add(hashWord3, d), mask64);
        hashWord4 = UnsignedLong.and(UnsignedLong.add(hashWord4, e), mask64);
        hashWord5 = UnsignedLong.and(UnsignedLong.add(hashWord5, f), mask64);
        hashWord6 = UnsignedLong.and(UnsignedLong.add(hashWord6, g), mask64);
        hashWord7 = UnsignedLong.and(UnsignedLong.add(hashWord7, h), mask64);

        // The schedule is zeroed after every block because computeHash fills only the padded words
        // and needs the rest, including the gap before words 14 and 15, to read as zero.
        wordCount = 0;
        for (int i = 0; i != messageSchedule.length; i++)
            messageSchedule[i] = new UnsignedLong("0");
    }

    /**
     * n must lie between 1 and 63 so that both shifts stay within the word; the mask drops the
     * bits that shiftLeft pushes above bit 63.
     */
    private UnsignedLong rotateRight(UnsignedLong x, int n) {
        return UnsignedLong.and(
            UnsignedLong.or(
                    UnsignedLong.shiftRight(x, n),
                    UnsignedLong.shiftLeft(x, 64 - n)),
            mask64
        );
    }

    /**
     * Each eighth byte completes a word, which processBlock moves into the schedule before the
     * buffer restarts at offset 0.
     */
    private void updateByte(byte b) {
        buffer[bufferOffset++] = b;
        if (bufferOffset == buffer.length)
        {
            processBlock(buffer, 0);
            bufferOffset = 0;
        }

        lengthLow = UnsignedLong.checkOverflow(lengthLow);
    }

    @Override
    public void reset()
    {
        init(true);
    }

    /**
     * The hash words are reloaded on every call, but counters, buffer and schedule are cleared
     * only when clear is true, which is what reset asks for.
     */
    private void init(boolean clear)
    {
        hashWord0 = new UnsignedLong("0x6a09e667f3bcc908L");
        hashWord1 = new UnsignedLong("0xbb67ae8584caa73bL");
        hashWord2 = new UnsignedLong("0x3c6ef372fe94f82bL");
        hashWord3 = new UnsignedLong("0xa54ff53a5f1d36f1L");
        hashWord4 = new UnsignedLong("0x510e527fade682d1L");
        hashWord5 = new UnsignedLong("0x9b05688c2b3e6c1fL");
        hashWord6 = new UnsignedLong("0x1f83d9abfb41bd6bL");
        hashWord7 = new UnsignedLong("0x5be0cd19137e2179L");

        if (clear)
        {
            lengthLow = new UnsignedLong("0");
            lengthHigh = new UnsignedLong("0");

            bufferOffset = 0;
            for (int i = 0; i < buffer.length; i++)
                buffer[i] = 0;
            wordCount = 0;
            for (int i = 0; i != messageSchedule.length; i++)
                messageSchedule[i] = new UnsignedLong("0");
        }
    }

    private void carryLength()
    {
        // Example: if lengthLow is 2^61 + 5, lengthHigh gains 1 and lengthLow becomes 5.
        if (UnsignedLong.greaterThan(lengthLow, new UnsignedLong("0x1fffffffffffffffL")))
        {
            lengthHigh = UnsignedLong.add(
                    lengthHigh,
                    UnsignedLong.shiftRight(lengthLow, 61)
            );
            lengthLow = UnsignedLong.and(
                    lengthLow,
                    new UnsignedLong("0x1fffffffffffffffL")
            );
        }
    }

    /**
     * Reads eight bytes starting at inOff as one big-endian word; the & 0xff keeps negative Java
     * bytes from carrying a sign into the value.
     */
    private void processBlock(byte[] input, int inOff) {
        messageSchedule[wordCount++] =
                UnsignedLong.or(
                        UnsignedLong.or(
                                UnsignedLong.or(
                                        UnsignedLong.and(
                                                UnsignedLong.shiftLeft(
                                                        new UnsignedLong(String.valueOf(input[inOff] & 0xff)),
                                                        56),
                                                mask64
                                        ),
                                        UnsignedLong.and(
                                                UnsignedLong.shiftLeft(
                                                        new UnsignedLong(String.valueOf(input[inOff + 1] & 0xff)),
                                                        48),
                                                mask64)
                                ),
                                UnsignedLong.or(
                                        UnsignedLong.and(
                                                UnsignedLong.shiftLeft(
                                                        new UnsignedLong(String.valueOf(input[inOff + 2] & 0xff)),
                                                        40),
                                                mask64
                                        ),
                                        UnsignedLong.and(
                                                UnsignedLong.shiftLeft(
                                                        new UnsignedLong(String.valueOf(input[inOff + 3] & 0xff)),
                                                        32),
                                                mask64
                                        )
                                )
                        ),
                        UnsignedLong.or(
                                UnsignedLong.or(
                                        UnsignedLong.and(
                                                UnsignedLong.shiftLeft(
                                                        new UnsignedLong(String.valueOf(input[inOff + 4] & 0xff)),
                                                        24),
                                                mask64
                                        ),
                                        UnsignedLong.and(
                                                UnsignedLong.shiftLeft(
                                                        new UnsignedLong(String.valueOf(input[inOff + 5] & 0xff)),
                                                        16),
                                                mask64
                                        )
                                ),
                                UnsignedLong.or(
                                        UnsignedLong.and(
                                                UnsignedLong.shiftLeft(
                                                        new UnsignedLong(String.valueOf(input[inOff + 6] & 0xff)),
                                                        8),
                                                mask64
                                        ),
                                        UnsignedLong.and(
                                                new UnsignedLong(String.valueOf(input[inOff + 7] & 0xff)),
                                                mask64
                                        )
                                )
                        )
                );

        // Sixteen words make one 128-byte block, so compress runs here and resets wordCount to 0.
        if (wordCount == 16) {
            compress();
        }
    }

    /**
     * Each shift brings the next byte, most significant first, down to the low end before
     * byteValue takes it.
     */
    private static void writeWordBigEndian(UnsignedLong n, byte[] out, int outOff)
    {
        out[outOff] = UnsignedLong.shiftRight(n, 56).byteValue();
        out[outOff + 1] = UnsignedLong.shiftRight(n, 48).byteValue();
        out[outOff + 2] = UnsignedLong.shiftRight(n, 40).byteValue();
        out[outOff + 3] = UnsignedLong.shiftRight(n, 32).byteValue();
        out[outOff + 4] = UnsignedLong.shiftRight(n, 24).byteValue();
        out[outOff + 5] = UnsignedLong.shiftRight(n, 16).byteValue();
        out[outOff + 6] = UnsignedLong.shiftRight(n, 8).byteValue();
        out[outOff + 7] = n.byteValue();
    }

    @Override
    protected final byte[] computeHash()
    {
        // The length is read before the padding bytes go through updateByte, so the padding is
        // never counted as message length.
        carryLength();

        //append the length to the end
        UnsignedLong low = UnsignedLong.shiftLeft(lengthLow, 3);
        UnsignedLong hi = this.lengthHigh;

        byte padChar = (byte)0x80;

        // The single 0x80 byte marks the end of the message; zeros then follow only until the
        // current word is complete.
        updateByte(padChar);

        while (bufferOffset != 0)
            updateByte((byte)0);

        // Example: a 3-byte message pads to one word, so wordCount is 1 and words 14 and 15 are
        // free; if 15 or 16 words are already used, an extra all-zero-tailed block is compressed
        // first.
        if (this.wordCount > 14) // We can't have room for the counter, so compress
            compress();

        // The 128-bit bit length occupies the last two words, high half first, matching the
        // big-endian layout.
        messageSchedule[14] = hi;
        messageSchedule[15] = low;

        compress();

        byte[] out = new byte[64];

        writeWordBigEndian(hashWord0, out, 0);
        writeWordBigEndian(hashWord1, out, 8);
        writeWordBigEndian(hashWord2, out, 16);
        writeWordBigEndian(hashWord3, out, 24);
        writeWordBigEndian(hashWord4, out, 32);
        writeWordBigEndian(hashWord5, out, 40);
        writeWordBigEndian(hashWord6, out, 48);
        writeWordBigEndian(hashWord7, out, 56);

        // Clears the state so the next message does not inherit this one's length or buffer.
        reset();

        return out;
    }

    @Override
    protected final void hashCore(byte[] rgb, int ib, int cb)
    {
        // First finishes any partly filled word byte by byte, so the whole-word loop below starts
        // on a word boundary.
        while (bufferOffset != 0 && cb > 0)
        {
            updateByte(rgb[ib++]);
            cb--;
        }

        // Whole words are taken straight from rgb without copying through the buffer; the test is
        // strictly greater, so a final exact eight bytes goes through updateByte. Example: with an
        // empty buffer and cb = 20, two words go direct and 4 bytes are left over.
        while (cb > buffer.length)
        {
            processBlock(rgb, ib);
            ib += buffer.length;
            cb -= buffer.length;
            // The direct path bypasses updateByte, so the eight bytes are added to the length
            // count here.
            lengthLow = UnsignedLong.add(
                    lengthLow,
                    new UnsignedLong(String.valueOf(buffer.length))
            );
        }

        // Any bytes left over, fewer than a full word or exactly one word, wait in the buffer for
        // the next call or for computeHash.
        while (cb > 0)
        {
            updateByte(rgb[ib++]);
            cb--;
        }
    }
}
