/*
 * Reads a sampled curve of 16-bit entries and evaluates it by linear interpolation on input
 * clamped by IccUtil.clampUnit. An empty table passes the input through, and a single entry is
 * used as an exponent after scaling by 65535/256. isMonotonic applies the same three cases.
 */
package app.color.tags;

import font.tag.FontParseException;
import color.icc.transform.IccUtil;
import app.icc.BinaryReader;
import app.arrays.dynamic.Maths;
import app.dex.util.access.TypeUtil;

public  class TableCurve extends CurveSegment {
    @Override
    public float evaluate(final float x) {
        final float t = IccUtil.clampUnit(x);

        if (table.length == 0) {
            return t;
        }
        if (table.length == 1) {
            return (float) Maths.power(t, (float) ((((double) (table[0])) * (65535d)) / 256d));
        }

        // Linear interpolation between neighbouring table entries
        final int n = table.length - 1;
        // E.g. 5 entries and t = 0.3 give n = 4, v = 1.2 and idx = 1, so the result is table[1]
        // plus 0.2 of the step to table[2], capped at 1.
        final float v = t * n;
        final int idx = TypeUtil.floorToInt(v);
        if (idx != n) {
            final float y = table[idx];
            final float h = (table[idx + 1] - y) * (v - idx);
            return (float) (y + h > 1d ? 1d : y + h);
        }
        return table[idx];
    }

    @Override
    public void read(final BinaryReader reader) {
        type = (int) reader.readUInt32();
        verifyHeader();

        reader.readUInt32();

        final long count = reader.readUInt32();
        if (count < 0 || count > Integer.MAX_VALUE) throw new FontParseException();
        table = reader.readUInt16Normalized((int) count);
    }

    @Override
    public boolean isMonotonic() {
        if (getTable().length == 0) {
            return true;
        }
        if (getTable().length == 1) {
            // Handling one entry here keeps maxIndex below from being 0, so the division never
            // divides by zero.
            return IccUtil.isOne((table[0] * (65535f)) / 256f);
        }

        final int maxIndex = table.length - 1;
        for (int i = 0; i < table.length; ++i) {
            if (Maths.absFloat(table[i] - ((float) i / maxIndex)) > 1E-7f) {
                return false;
            }
        }

        return true;
    }

    // Expects the 'curv' type signature
    protected final void verifyHeader() {
        if (type != 0x63757276) throw new FontParseException();
    }
}
