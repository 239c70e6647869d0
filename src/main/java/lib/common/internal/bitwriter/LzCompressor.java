/*
 * Encodes a byte stream as variable-width LZW codes, handing each code to the subclass through
 * emit. The dictionary is one flat int array of nodes, each alphabetSize slots wide: slot 0 holds
 * the node's code and slot c+1 holds the offset from that slot to the child node for byte c, with
 * 0 meaning no child. startEncoding must run once before encode; encode can then be called
 * repeatedly, carrying the unfinished sequence in prefix between calls, and emitNode emits that
 * pending code. With approximate matching on, findBestMatch lets a byte follow a dictionary path
 * whose byte maps through sink to a colour close enough to its own.
 */
package lib.common.internal.bitwriter;

import app.codec.exception.StreamLimitException;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentRangeException;
import lib.common.geometry.ShapePath;
import app.model.filter.NameString;
import app.thread.ThreadFlag;
import java.util.Arrays;

public abstract class LzCompressor extends LzwCodeTable
{
    /**
     * Number of codes added since the last table reset; -1 until startEncoding, which encode
     * checks.
     */
    private int codeCount;
    /**
     * Per-step ceiling on the squared colour distance, ten times the maxDiff argument, so at most
     * 10000.
     */
    private int maxDiffLimit;
    private int initialCodes;
    private int alphabetSize;
    private int[] table;
    /**
     * Index of the first slot of the next free node; always (initialCodes + codeCount) *
     * alphabetSize.
     */
    private int tableEnd;
    /**
     * Node index of the sequence matched so far but not yet emitted; kept between encode calls.
     */
    private int prefix;
    private boolean started;
    /**
     * Byte value treated specially in approximate matching; -1 when none is given, which no masked
     * byte equals.
     */
    private int skipValue;
    /**
     * Maps a byte value to a packed colour, read as red, green and blue in bits 16-23, 8-15 and
     * 0-7.
     */
    private ShapePath sink;

    /**
     * Leaves maxDiffLimit at 0 and sink unset, so encode always takes the exact-match path.
     */
    protected LzCompressor(final int factor, final int delta)
    {
        super(factor, 2);
        this.skipValue = -1;
        this.codeCount = -1;
    }

    /**
     * Depth-first search below node prefix for the path covering the most bytes from pos, where
     * each step may pair values[pos] with a child byte whose colour residual is at most
     * maxDiffLimit. The result holds the node reached, the first index not consumed and the summed
     * residual; longer reach wins and equal reach goes to the lower cost. If no child fits, the
     * result is prefix itself with endIndex pos.
     */
    private MatchResult findBestMatch(final byte[] values, final int count, final int pos, final int prefix, final long cost, final ColorDelta delta)
    {
        MatchResult best = new MatchResult();
        best.position = prefix;
        best.endIndex = pos;
        best.cost = cost;
        if (pos > count - 1)
        {
            return best;
        }
        final int current = values[pos] & 0xFF;
        final int currentColor = this.sink.getTypeAt(current);
        for (int slot = 1; slot < this.alphabetSize; ++slot)
        {
            if (this.table[prefix + slot] == 0)
            {
                continue;
            }
            // slot - 1 is the byte value this child stands for; the stored offset is relative to
            // that slot.
            final int child = prefix + slot + this.table[prefix + slot];
            final int candidate = slot - 1;
            final int candidateColor = this.sink.getTypeAt(candidate);
            long residual = 0L;
            if (current != candidate)
            {
                // pairing the skip value with any other index costs a fixed penalty
                if ((current == this.skipValue) != (candidate == this.skipValue))
                {
                    residual = 33554432L;
                }
                else if (current != this.skipValue)
                {
                    // Each channel difference is tried once with the full carried delta and once
                    // with half of it, and the smaller squared distance is kept. For example,
                    // colours (100,100,100) and (98,100,100) with a zero delta give 4 either way,
                    // within a maxDiff of 1, whose limit is 10.
                    final int r1 = (currentColor >> 16 & 0xFF) - (candidateColor >> 16 & 0xFF);
                    final int r2 = r1 + delta.red;
                    final int g1 = (currentColor >> 8 & 0xFF) - (candidateColor >> 8 & 0xFF);
                    final int g2 = g1 + delta.green;
                    final int b1 = (currentColor & 0xFF) - (candidateColor & 0xFF);
                    final int b2 = b1 + delta.blue;
                    final int r3 = r1 + delta.red / 2;
                    final int g3 = g1 + delta.green / 2;
                    final int b3 = b1 + delta.blue / 2;
                    final long d1 = (r2 * (long)r2 + g2 * (long)g2 + b2 * (long)b2) & 0xFFFFFFFFL;
                    final long d2 = (r3 * (long)r3 + g3 * (long)g3 + b3 * (long)b3) & 0xFFFFFFFFL;
                    residual = (((d1 & 0xFFFFFFFFL) < (d2 & 0xFFFFFFFFL)) ? d1 : d2);
                }
            }
            // The penalty of 33554432 is far above the largest limit of 10000, so a pair where
            // only one side is the skip value is never followed.
            residual &= 0xFFFFFFFFL;
            if (residual <= this.maxDiffLimit)
            {
                ColorDelta nextDelta;
                // The carried delta becomes this step's raw difference plus three quarters of the
                // old delta, truncated toward zero; a step touching the skip value resets it to
                // zero. With a red difference of 2 and an old red delta of 5, the new one is 2 +
                // 15/4 = 5.
                if (current != this.skipValue && candidate != this.skipValue)
                {
                    nextDelta = new ColorDelta();
                    nextDelta.red = (short)((currentColor >> 16 & 0xFF) - (candidateColor >> 16 & 0xFF) + delta.red * 3 / 4);
                    nextDelta.green = (short)((currentColor >> 8 & 0xFF) - (candidateColor >> 8 & 0xFF) + delta.green * 3 / 4);
                    nextDelta.blue = (short)((currentColor & 0xFF) - (candidateColor & 0xFF) + delta.blue * 3 / 4);
                }
                else
                {
                    nextDelta = new ColorDelta();
                }
                final MatchResult match = this.findBestMatch(values, count, pos + 1, child, cost + residual, nextDelta);
                if (match.endIndex > best.endIndex || (match.endIndex == best.endIndex && match.cost < best.cost))
                {
                    best = match;
                }
            }
        }
        return best;
    }

    /**
     * Allocates room for 4095 nodes on first use and zeroes it on later calls, then gives each
     * single-byte node k the code k in its slot 0.
     */
    private void initTable()
    {
        if (this.table == null)
        {
            this.table = new int[this.alphabetSize * 4095];
        }
        else
        {
            Arrays.fill(this.table, 0);
        }
        for (int k = 0; k < this.initialCodes; ++k)
        {
            this.table[k * this.alphabetSize] = k;
        }
        this.codeCount = 0;
        this.tableEnd = this.initialCodes * this.alphabetSize;
    }

    /**
     * Emits the code of the node held in the prefix field, the sequence encode leaves pending when
     * it returns.
     */
    public void emitNode(final int node)
    {
        this.emit(this.table[this.prefix]);
    }

    /**
     * Must run before encode. It sets the sizes: for example, a minimum code size of 8 gives 256
     * initial codes and 257 slots per node.
     */
    public void startEncoding()
    {
        this.setCodeBits(this.getMinCodeSize() + 1);
        this.alphabetSize = 1 << this.getMinCodeSize();
        this.initialCodes = this.alphabetSize;
        ++this.alphabetSize;
        this.initTable();
        this.updateNextCode();
        // Makes the next encode emit the clear code and start a fresh prefix from its first byte.
        this.started = false;
    }

    protected abstract void emit(final int p0);

    public void encode(final byte[] values, final int count)
    {
        if (values == null)
        {
            throw new ArgumentNullException("values");
        }
        // codeCount is -1 only before startEncoding has run.
        if (this.codeCount == -1)
        {
            throw new NameString("StartEncoding method was not called first.");
        }
        if (count <= 0)
        {
            return;
        }
        int pos;
        if (!this.started)
        {
            this.emit(this.getClearCode());
            // The first byte goes straight into prefix as its single-byte node, so scanning
            // continues from index 1.
            this.prefix = (values[0] & 0xFF) * this.alphabetSize;
            this.started = true;
            pos = 1;
        }
        else
        {
            pos = 0;
        }
        final ThreadFlag cb = ThreadFlag.current();
        final int[] table = this.table;
        int prefix = this.prefix;
        // Approximate matching is used only when the pad bits value is 3 and the allowed difference is
        // above 0. Otherwise bytes must match exactly.
        if (this.getPadBits() == 3 && this.maxDiffLimit > 0)
        {
            final ColorDelta delta = new ColorDelta();
            MatchResult best;
            // the first search starts right after the bytes already held in prefix
            --pos;
            // Each pass extends from the current prefix as far as findBestMatch allows; the byte
            // at endIndex then starts a new sequence after it is linked as a child of the matched
            // node.
            do
            {
                best = this.findBestMatch(values, count, pos + 1, prefix, 0L, delta);
                pos = best.endIndex;
                if (pos >= count)
                {
                    // Input ran out inside a match, so the reached node stays pending for the next
                    // call or emitNode.
                    prefix = best.position;
                    break;
                }
                final int c = values[pos] & 0xFF;
                // Links the new node as the child for byte c and gives it the next code,
                // getFirstFreeCode plus the number already added.
                table[best.position + c + 1] = this.tableEnd - (best.position + c + 1);
                table[this.tableEnd] = this.getFirstFreeCode() + this.codeCount++;
                this.tableEnd = (this.initialCodes + this.codeCount) * this.alphabetSize;
                this.emit(table[best.position]);
                // Widens codes once more codes exist than getNextCode reports for the current
                // width.
                if (this.codeCount > this.getNextCode())
                {
                    this.increaseCodeSize();
                }
                // At 12 bits the table is full once codeCount reaches getNextCode, so a clear code
                // is emitted and the dictionary and code width restart.
                if (this.getCodeBits() == 12 && this.codeCount == this.getNextCode())
                {
                    this.emit(this.getClearCode());
                    this.resetCodeBits();
                    this.initTable();
                }
                prefix = c * this.alphabetSize;
            }
            while (pos < count);
        }
        else
        {
            for (int k = pos; k < count; ++k)
            {
                // Only the exact path checks the thread flag, once per byte.
                if (cb != null && cb.isEnabled())
                {
                    throw new StreamLimitException("The operation has been interrupted.");
                }
                final int c = values[k] & 0xFF;
                final int nextPrefix = prefix + c + 1;
                // A nonzero slot means the extended sequence is already known, so matching
                // continues at that child.
                if (table[nextPrefix] != 0)
                {
                    prefix = nextPrefix + table[nextPrefix];
                }
                else
                {
                    table[nextPrefix] = this.tableEnd - nextPrefix;
                    table[this.tableEnd] = this.getFirstFreeCode() + this.codeCount++;
                    this.tableEnd = (this.initialCodes + this.codeCount) * this.alphabetSize;
                    this.emit(table[prefix]);
                    if (this.codeCount > this.getNextCode())
                    {
                        this.increaseCodeSize();
                    }
                    if (this.getCodeBits() == 12 && this.codeCount == this.getNextCode())
                    {
                        this.emit(this.getClearCode());
                        this.resetCodeBits();
                        this.initTable();
                    }
                    prefix = c * this.alphabetSize;
                }
            }
        }
        this.prefix = prefix;
    }

    protected LzCompressor(final int factor, final int delta, final int maxDiff, final ShapePath sq, final int skipValue)
    {
        super(factor, delta);
        this.skipValue = -1;
        this.codeCount = -1;
        if (maxDiff < 0 || maxDiff > 1000)
        {
            throw new ArgumentRangeException("GifOptions.MaxDiff must be in range [0, 1000].");
        }
        // Stored scaled by ten; for example maxDiff 100 lets a step's squared distance reach 1000.
        this.maxDiffLimit = maxDiff * 10;
        this.sink = sq;
        this.skipValue = skipValue;
    }

    /**
     * Per-channel colour error carried from step to step along a match path.
     */
    static final class ColorDelta
    {
        public short red;
        public short green;
        public short blue;
    }

    /**
     * position is the node reached, endIndex the first input index not consumed, cost the summed
     * residuals.
     */
    static final class MatchResult
    {
        int position;
        int endIndex;
        long cost;
    }
}
