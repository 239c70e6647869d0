/*
 * Holds the shared state for a context-based coder that runs as an encoder or a decoder, chosen
 * once by the constructor flag. Subclasses supply the coding steps (refine, mergeNodes,
 * encodeBlock, encodeRun, codeCount and the rest) and reach the private state through the
 * protected getters. Those getters return the fields themselves, so every caller works on the same
 * mutable holders and arrays. The constructor zeroes both byte arrays, puts one zero-valued holder
 * into each of three lists and sets the level to 1.
 */
package app.codec.arith;

import codec.bytes.decode.ValueHolder;
import app.collections.primitive.IntList;
import lib.common.geometry.IntRectangle;
import app.image.gray.GrayBitmap;
import app.image.gray.IntRect;
import app.mapping.GenericList;

public abstract class ContextCoder {
    /**
     * Set only in the constructor and read back through isEncodingMode, so a coder never switches
     * between encoding and decoding.
     */
    private boolean isEncoder;
    private boolean flagSet;
    private int shift;
    protected final GenericList<IntRect> bufferList = new GenericList<>(2);
    /**
     * After construction this holds exactly one holder with value 0, added by the constructor.
     */
    private GenericList<ValueHolder<Integer>> history = new GenericList<>(2);

    protected final ValueHolder<Byte> byteCtx = new ValueHolder<>((byte) 0);
    protected final ValueHolder<Integer> countCtx = new ValueHolder<>(0);
    protected final ValueHolder<Integer> ctxPrev = new ValueHolder<>(0);
    protected final ValueHolder<Integer> missCtx = new ValueHolder<>(0);
    private GenericList<ValueHolder<Integer>> ctxList = new GenericList<>(2);

    protected final IntList bitTree = new IntList(2);
    protected final int[] probs = new int[3];
    private GenericList<ValueHolder<Byte>> byteLists = new GenericList<>(2);
    protected final ValueHolder<Byte> lastByte = new ValueHolder<>((byte) 0);
    protected final ValueHolder<Integer> ctxA = new ValueHolder<>(0);
    private ValueHolder<Integer> ctxB = new ValueHolder<>(0);
    private ValueHolder<Integer> ctxC = new ValueHolder<>(0);
    private ValueHolder<Integer> ctxD = new ValueHolder<>(0);
    private ValueHolder<Integer> ctxE = new ValueHolder<>(0);
    /**
     * Exposed through getGenericContexts; the array itself is returned, so writes by a subclass
     * change this coder's state.
     */
    private byte[] window = new byte[1024];
    /**
     * Exposed through getInputBytes as the same array instance, 2048 bytes long.
     */
    private byte[] buffer = new byte[2048];
    private ValueHolder<Integer> ctxF = new ValueHolder<>(0);
    private ValueHolder<Integer> ctxG = new ValueHolder<>(0);
    private ValueHolder<Integer> ctxH = new ValueHolder<>(0);
    private ValueHolder<Integer> ctxI = new ValueHolder<>(0);
    private ValueHolder<Integer> ctxJ = new ValueHolder<>(0);
    private ValueHolder<Integer> ctxK = new ValueHolder<>(0);
    private IntList bitTree2 = new IntList(2);
    private ValueHolder<Integer> ctxL = new ValueHolder<>(0);
    private ValueHolder<Integer> ctxM = new ValueHolder<>(0);
    private int depth;
    private int level;
    protected int byteLimit;
    protected int mode;
    protected int pendingLevel;
    protected boolean isReady;
    protected int count;
    protected int slot;
    protected int width;

    protected abstract void refine(GrayBitmap node, int start);

    protected abstract void mergeNodes(GrayBitmap topslant1, GrayBitmap node, IntRectangle r1, IntRectangle r2, int start);

    public abstract boolean decodeFlag(boolean start, ValueHolder<Byte> size);

    protected abstract void encodeBlock(GrayBitmap node, int r00, int r11, int start, int size, int c);

    protected abstract void visitNode(ImageNode node);

    /**
     * Returns the live array, not a copy.
     */
    protected final byte[] getInputBytes() {
        return buffer;
    }

    protected final boolean isStarted() {
        return flagSet;
    }

    protected final ValueHolder<Integer> getHeightContext() {
        return ctxF;
    }

    /**
     * Reads shift, the value stored by setWidth; it is independent of the depth value behind
     * getHeight.
     */
    protected final int getWidth() {
        return shift;
    }

    protected final IntList getBitTree2() {
        return bitTree2;
    }

    protected final ValueHolder<Integer> getSlotContext() {
        return ctxM;
    }

    protected abstract void updateCtx(Window aCtx, int aCol);

    protected final ValueHolder<Integer> getDictionaryContext() {
        return ctxH;
    }

    public GenericList<ValueHolder<Integer>> getHistory() {
        return history;
    }

    protected final ValueHolder<Integer> getSizeContext() {
        return ctxB;
    }

    protected final ValueHolder<Integer> getHorizontalContext() {
        return ctxC;
    }

    /**
     * The constructor calls this with 1, so getLevel returns 1 until a caller changes it.
     */
    public final void setLevel(int aValue) {
        level = aValue;
    }

    public GenericList<ValueHolder<Byte>> getByteLists() {
        return byteLists;
    }

    protected final byte[] getGenericContexts() {
        return window;
    }

    protected final ValueHolder<Integer> readByteValue() {
        return ctxJ;
    }

    protected final void markFlagSet(boolean aFlag) {
        // Once set, nothing in this class clears flagSet, so isStarted stays true after the first
        // call.
        flagSet = true;
    }

    protected final ValueHolder<Integer> getRowContext() {
        return ctxL;
    }

    protected final ValueHolder<Integer> getColumnContext() {
        return ctxK;
    }

    protected abstract int computeLimit();

    protected final int getHeight() {
        return depth;
    }

    protected final void setHeight(int aValue) {
        depth = aValue;
    }

    protected abstract int computeSlot();

    protected abstract String describe();

    protected abstract void encodeRun(GrayBitmap aNode, int aCount, int aCol, int aDepth);

    protected final void setWidth(int aValue) {
        shift = aValue;
    }

    public final int getLevel() {
        return level;
    }

    protected final ValueHolder<Integer> getLimitContext() {
        return ctxG;
    }

    public boolean isEncodingMode() {
        return isEncoder;
    }

    /**
     * Returns ctxList, which the constructor seeds with one zero holder.
     */
    public GenericList<ValueHolder<Integer>> backingArray() {
        return ctxList;
    }

    protected final ValueHolder<Integer> readLength() {
        return ctxI;
    }

    protected final ValueHolder<Integer> getWidthContext() {
        return ctxE;
    }

    protected final ValueHolder<Integer> getVerticalContext() {
        return ctxD;
    }

    protected abstract int codeCount(ValueHolder<Integer> aVal);

    protected ContextCoder(boolean aEncodingMode) {
        isEncoder = aEncodingMode;
        {
            // Fills the 1024-byte window with zeros before any subclass code touches it.
            int m = 0;
            while (m < window.length) {
                window[m] = 0;
                ++m;
            }
        }
        {
            // Same zero fill for the 2048-byte buffer.
            int m = 0;
            while (m < buffer.length) {
                buffer[m] = 0;
                ++m;
            }
        }
        // Each list gets one holder at index 0, so subclasses can read the first entry without
        // adding one first.
        byteLists.add6(new ValueHolder<>((byte) 0));
        history.add6(new ValueHolder<>(0));
        ctxList.add6(new ValueHolder<>(0));
        setLevel(1);
    }
}
