/*
 * Decodes single bits from a byte stream with a binary range decoder, keeping each adaptive state
 * in a byte the caller owns. setInput supplies the stream and an optional byte count, and
 * initDecoder primes the registers. Each decodeBit call then updates one state byte and
 * renormalizes, pulling bytes in through normalize. code and cache form a two-byte window over the
 * input. Once the count runs out, nextInputByte pads with 0xFF, and resetLookahead or flushInput
 * later refill or drain the window.
 */
package io.coding;

import app.files.stream.AsyncStream;

public final class RangeDecoder {

    /**
     * Indexed by state number, which is a state byte shifted right by one. Each of the four state
     * tables has 47 entries and every next-state entry is at most 46, so any state byte whose
     * upper seven bits exceed 46 throws ArrayIndexOutOfBoundsException.
     */
    private static long[] rangeTable
            = {
            1442906112L,
            872480768L,
            402718720L,
            180420608L,
            86048768L,
            35717120L,
            1442906112L,
            1409351680L,
            1208025088L,
            939589632L,
            805371904L,
            604045312L,
            469827584L,
            369164288L,
            1442906112L,
            1409351680L,
            1359020032L,
            1208025088L,
            939589632L,
            872480768L,
            805371904L,
            671154176L,
            604045312L,
            570490880L,
            469827584L,
            402718720L,
            369164288L,
            335609856L,
            302055424L,
            285278208L,
            180420608L,
            163643392L,
            144769024L,
            86048768L,
            71368704L,
            44105728L,
            35717120L,
            21037056L,
            17891328L,
            8716288L,
            4784128L,
            2424832L,
            1376256L,
            589824L,
            327680L,
            65536L,
            1442906112L
    };

    /**
     * Successor state used when the decoded bit equals the bit stored in the state byte.
     */
    private static int[] nextStateA
            = {
            1, 2, 3, 4, 5, 38, 7, 8,
            9, 10, 11, 12, 13, 29, 15, 16,
            17, 18, 19, 20, 21, 22, 23, 24,
            25, 26, 27, 28, 29, 30, 31, 32,
            33, 34, 35, 36, 37, 38, 39, 40,
            41, 42, 43, 44, 45, 45, 46
    };

    /**
     * Successor state used when the decoded bit differs from the stored bit.
     */
    private static int[] nextStateB
            = {
            1, 6, 9, 12, 29, 33, 6, 14,
            14, 14, 17, 18, 20, 21, 14, 14,
            15, 16, 17, 18, 19, 19, 20, 21,
            22, 23, 24, 25, 26, 27, 28, 29,
            30, 31, 32, 33, 34, 35, 36, 37,
            38, 39, 40, 41, 42, 43, 46
    };

    /**
     * Nonzero marks states where decoding the other bit also makes that bit the stored one.
     */
    private static int[] flags
            = {
            1, 0, 0, 0, 0, 0, 1, 0,
            0, 0, 0, 0, 0, 0, 1, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0
    };

    /**
     * Current byte of the window, so normalize can check whether it is 0xFF before taking the
     * following byte from cache.
     */
    private long code;
    private long range;
    /**
     * Shifts left before low needs another byte; normalize runs when this reaches zero.
     */
    private int bitsLeft;
    private long low;
    private long cache;

    private AsyncStream input = null;
    private int remaining = 0;
    private boolean hasInput = false;

    /**
     * With a length set, each call uses up one count. Below zero, the stream is not read and 0xFF
     * is returned, so a length of 2 yields two real bytes and then padding.
     */
    private long nextInputByte() {
        if (hasInput)
            if (--remaining < 0)
                return 0x000000FF;

        return (input.read() & 0xFFFFFFFFL & 0xFFL);
    }


    // Feeds the next input byte into the low register, handling a preceding 0xFF byte.
    private void normalize() {
        long _code = code & 0xFFFFFFFFL;
        long _cache = cache;

        // When 0xFF is followed by a byte above 143, the window does not move and low gets no new
        // bits, so later calls take this same path again.
        if (_code == 255) {
            if ((_cache & 0xFFFFFFFFL) > 143) {
                bitsLeft = 8;
                return;
            } else {
                code = _cache;
                cache = nextInputByte();
                // After 0xFF only seven bits are fed: byte 0x00 adds 0xFE00 and byte 0x7F adds 0.
                low = (low & 0xFFFFFFFFL) + ((0xFE00 - ((0xFFFFFFFFL) & (code << 9))));
                bitsLeft = 7;
                return;
            }
        } else {
            code = _cache;
            cache = nextInputByte();
            // The inverted byte lands in bits 8 to 15, so byte 0x12 adds 0xED00, ready for eight
            // left shifts.
            low = (low & 0xFFFFFFFFL) + ((0xFF00 - ((0xFFFFFFFFL) & (code << 8))));
            bitsLeft = 8;
            return;
        }
    }

    public final void resetLookahead(int lookahead) {
        // A negative old count means padding entered the window. At -1 only cache was padded, and
        // at -2 or below both bytes were, so those are read again under the new count.
        int __remaining = this.remaining;
        remaining = lookahead;
        if (__remaining == -1)
            cache = nextInputByte();
        else if (__remaining <= -2) {
            code = nextInputByte();
            cache = nextInputByte();
        }
    }

    public final void flushInput() {
        if (hasInput)
            while ((remaining > 0)) {
                code = cache;
                cache = nextInputByte();
            }
        return;

    }

    public final int decodeBit(int cache_idx, ByteBuffer2 cbuf) {
        byte[] cache = cbuf.data;
        // The upper seven bits hold the state number and bit 0 the favoured bit, so 0x05 is state
        // 2 favouring 1.
        int _cache = cache[cache_idx] & 0xFF;
        int pos = _cache >> 1;
        int index = cache[cache_idx] & 0xFF;

        int lastBit = index & 1, bit = lastBit;

        long s = rangeTable[pos];
        // The state's table value s cuts range, and the side of the cut that low falls on picks
        // the branch.
        range = (range & 0xFFFFFFFFL) - (s & 0xFFFFFFFFL);

        if ((low & 0xFFFFFFFFL) < (range & 0xFFFFFFFFL)) {
            // While range keeps bit 31 set, the favoured bit is returned and neither the state nor
            // the registers shift.
            if (!((range & 0xFFFFFFFFL & 0x80000000L) != 0)) {
                // When the reduced range is smaller than s the roles swap, so this side yields the
                // other bit.
                if ((range & 0xFFFFFFFFL) < (s & 0xFFFFFFFFL)) {
                    bit = 1 - lastBit;
                    if (flags[pos] != 0)
                        cache[cache_idx] = ((byte) ((nextStateB[pos] << 1) | bit));
                    else
                        cache[cache_idx] = ((byte) ((nextStateB[pos] << 1) | lastBit));
                } else {
                    bit = lastBit;
                    cache[cache_idx] = ((byte) ((nextStateA[pos] << 1) | bit));
                }
                // Doubles range and low until bit 31 of range is set again, feeding a byte through
                // normalize whenever bitsLeft reaches zero.
                do {
                    if (bitsLeft == 0)
                        normalize();
                    range = range << 1;
                    low = low << 1;
                    bitsLeft--;
                }
                while (!((range & 0xFFFFFFFFL & 0x80000000L) != 0));
            }
        } else {
            // Low is rebased to the upper part, whose width s then becomes the new range.
            low = (low & 0xFFFFFFFFL) - (range & 0xFFFFFFFFL);
            if ((range & 0xFFFFFFFFL) < (s & 0xFFFFFFFFL)) {
                bit = lastBit;
                cache[cache_idx] = ((byte) ((nextStateA[pos] << 1) | bit));
            } else {
                bit = 1 - lastBit;
                if (flags[pos] != 0)
                    cache[cache_idx] = ((byte) ((nextStateB[pos] << 1) | bit));
                else
                    cache[cache_idx] = ((byte) ((nextStateB[pos] << 1) | lastBit));
            }
            range = s;
            do {
                if (bitsLeft == 0)
                    normalize();
                range = range << 1;
                low = low << 1;
                bitsLeft--;
            }
            while (!((range & 0xFFFFFFFFL & 0x80000000L) != 0));
        }
        return bit;
    }

    /**
     * length bounds how many real bytes are read before 0xFF padding starts.
     */
    public final void setInput(AsyncStream input, int length) {
        this.input = input;
        this.remaining = length;
        hasInput = true;
    }

    /**
     * Must follow setInput, because nextInputByte reads the stream. The first byte is inverted
     * into bits 16 to 23 of low, so 0x00 gives 0xFF0000. normalize then adds the next byte, and
     * seven shifts leave one bit pending in the usual case.
     */
    public final void initDecoder() {
        code = nextInputByte();
        cache = nextInputByte();
        low = (((code & 0xFFFFFFFFL) ^ 0x000000FF) << 16) & 0xFFFFFFFFL;
        normalize();
        low = low << 7;
        bitsLeft -= 7;
        range = 0x80000000L;
    }
}
