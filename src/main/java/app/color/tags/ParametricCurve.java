/*
 * Reads a parametric curve record and evaluates it on input clamped by IccUtil.clampUnit. read
 * checks the signature and skips two reserved fields. It then reads the function number and as
 * many s15Fixed16 parameters as that function uses into table, which evaluate and isMonotonic
 * index by position. A function number outside 0 to 4 reads no parameters, and evaluate then
 * returns the clamped input.
 */
package app.color.tags;

import font.tag.FontParseException;
import color.icc.transform.IccUtil;
import app.icc.BinaryReader;
import app.arrays.dynamic.Maths;

final class ParametricCurve extends CurveSegment {
    private short curveType;

    @Override
    public final float evaluate(final float x) {
        final float t = IccUtil.clampUnit(x);

        switch (curveType) {
            case 0:
                return (float) Maths.power(t, table[0]);
            case 1:
                // Below the threshold -table[2]/table[1] the result is 0; e.g. table[1] = 2 and
                // table[2] = -1 give a threshold of 0.5, so t = 0.4 gives 0.
                return (t >= -(table[2] / table[1])) ? (float) Maths.power(table[1] * t + table[2], table[0]) : 0f;
            case 2:
                return (t >= -(table[2] / table[1])) ? (float) Maths.power((double) table[1] * t + table[2], table[0]) + table[3] : table[3];
            case 3:
                // Types 3 and 4 switch at the stored break point table[4] rather than a derived
                // threshold, using the linear piece below it.
                return (t >= table[4]) ? (float) Maths.power((double) table[1] * t + table[2], table[0]) : table[3] * t;
            case 4:
                return (t >= table[4]) ? table[5] + (float) Maths.power((double) table[1] * t + table[2], table[0]) : table[3] * t + table[6];
        }
        return t;
    }

    @Override
    public final void read(final BinaryReader reader) {
        type = (int) reader.readUInt32();
        verifyHeader();

        // Reserved field, read only to advance the reader.
        reader.readUInt32();

        curveType = (short) reader.readUInt16();
        reader.readUInt16();

        // Number of parameters used by each function type
        final int length;
        switch (curveType) {
            case 0:
                length = 1;
                break;
            case 1:
                length = 3;
                break;
            case 2:
                length = 4;
                break;
            case 3:
                length = 5;
                break;
            case 4:
                length = 7;
                break;
            default:
                length = 0;
        }
        if (length != 0) {
            table = reader.readS15Fixed16Array(length);
        }
    }

    @Override
    public final boolean isMonotonic() {
        switch (curveType) {
            case 0:
                // Only type 0 reports false or true from its data, through IccUtil.isOne on the
                // exponent; unknown types report true.
                return IccUtil.isOne(table[0]);
            case 1:
            case 2:
            case 3:
            case 4:
                return false;
        }
        return true;
    }

    // Expects the 'para' type signature
    protected final void verifyHeader() {
        if (type != 0x70617261) throw new FontParseException();
    }
}
