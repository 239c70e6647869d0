/*
 * Parses a PDF width array into a list of range segments and answers lookups by code. The
 * constructor walks the array pair by pair, making one kind of segment for a code followed by an
 * array and another for a code range followed by three numbers. covers and containsCid test
 * whether any segment holds a code; vectorFor and getEntry return the first matching vector with a
 * non-zero x, or FALLBACK.
 */
package lib.common.cidfont;

import app.collections.GrowableList;
import app.number.value.ListTag;
import app.number.value.PdfNumber;
import app.number.value.PdfObject;
import app.number.value.ReferenceHolder;

final class WidthTable {
    /**
     * Returned by vectorFor when no segment contains the code, or when every segment that does has
     * an x of 0.
     */
    private static Vector3 FALLBACK =
            new Vector3(-1000.0D, 500.0D, 880.0D);
    private GrowableList segments = new GrowableList();

    public WidthTable(ListTag widths) {
        this((ReferenceHolder) widths);
        int index = 0;
        // Each entry is either a code followed by an array, or a code range followed by three values.
        while (index < widths.getCount()) {
            // For [10 [a b] 20 30 x y z], the first pass reads 10 and the array and advances index
            // by 2; the next pass reads 20, 30, x, y and z, advances by 5, and stores codes 20 to
            // 30 with the vector (x, y, z).
            PdfNumber first = widths.get(index++).asNumber();
            PdfObject secondRaw = widths.get(index++);
            if (secondRaw.isArray()) {
                segments.add(new CidWidthRangeTable(first.getIntValue(), secondRaw.toArray()));
                continue;
            }

            // If the second item is neither an array nor a number, index has already moved past
            // both items, so the pair is skipped.
            if (secondRaw.isNumber()) {
                PdfNumber second = secondRaw.asNumber();
                PdfNumber third = widths.get(index++).asNumber();
                PdfNumber fourth = widths.get(index++).asNumber();
                PdfNumber fifth = widths.get(index++).asNumber();
                segments.add(new CodeRangeMap(
                        first.getIntValue(),
                        second.getIntValue(),
                        new Vector3(
                                third.getDoubleValue(),
                                fourth.getDoubleValue(),
                                fifth.getDoubleValue())));
            }
        }
    }

    public WidthTable(ReferenceHolder reference) {

    }

    public final boolean covers(int code) {
        for (int i = 0; i < segments.size(); i++) {
            Range range = (Range) segments.get(i);
            if (range.contains(code))
                return true;
        }

        return false;
    }

    public final Vector3 vectorFor(int code) {
        for (int i = 0; i < segments.size(); i++) {
            Range range = (Range) segments.get(i);
            Vector3 vec = range.segmentAt(code).toVector();
            // A vector whose x is 0 counts as no entry, and the search moves on to later segments.
            if (range.contains(code) && vec.xComponent != 0.0D) {
                return vec;
            }
        }

        return FALLBACK;
    }

    public final boolean containsCid(int cid) {
        return covers(cid);
    }

    public final Vector3 getEntry(int cid) {
        return vectorFor(cid);
    }
}
