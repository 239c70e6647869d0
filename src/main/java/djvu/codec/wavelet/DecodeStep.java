/*
 * Carries one decoding step of an operation byte, a code byte, an int argument and an enabled
 * BaseLayer, created either as a fixed error step or from a flat table of triples.
 */
package djvu.codec.wavelet;

import app.arrays.dynamic.NumericStrings;
import app.arrays.dynamic.SystemStrings;
import app.buffer.view.BaseLayer;
import flags.FlagSet;
import app.codec.fax.ByteCodeEnum;

public class DecodeStep {
    private byte stateIndex;
    private byte mps;
    private int count;
    private final BaseLayer layer = new BaseLayer();

    private DecodeStep(byte stateIndex, byte mps, int count, BaseLayer layer) {
        this.stateIndex = stateIndex;
        this.mps = mps;
        this.count = count;
        // The field keeps its own BaseLayer instance, and the given layer's state reaches it
        // through copyTo.
        layer.copyTo(this.layer);
    }

    public static DecodeStep errorStep() {
        final BaseLayer layer = new BaseLayer();
        layer.enabled = true;
        layer.name = null;
        // The error step has operation 12, code 0 and argument 0.
        return new DecodeStep((byte) 12, (byte) 0, 0, layer.copy());
    }

    public static DecodeStep lookupStep(int[] src, int index) {
        // Table rows are three ints starting at index * 3; the first two are narrowed to byte, so
        // values outside -128 to 127 wrap.
        byte stateIndex = (byte) src[index * 3];
        byte mps = (byte) src[index * 3 + 1];
        int count = src[index * 3 + 2];

        final BaseLayer layer = new BaseLayer();
        layer.enabled = true;
        return new DecodeStep(stateIndex, mps, count, layer.copy());
    }

    /**
     * getOp, getCode and getArg return the first, second and third table values.
     */
    public byte getOp() {
        return stateIndex;
    }

    public int getArg() {
        return count;
    }

    public byte getCode() {
        return mps;
    }

    @Override
    public String toString() {
        // Shows the operation through ByteCodeEnum flag names followed by the argument, leaving
        // out the code byte.
        return SystemStrings.concatAll(
                FlagSet.toFlagString(ByteCodeEnum.class, stateIndex),
                NumericStrings.formatInt(count)
        );
    }
}
