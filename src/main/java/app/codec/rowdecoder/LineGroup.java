/*
 * Holds an ordered list of ChannelSource lines, caching three totals over them when it is built:
 * the summed sample counts, the same sum with trailing whitespace lines left out, and the summed
 * scales. split breaks a group into consecutive groups whose running sample count fits a width. It
 * recurses on the remainder until nothing more overflows. collectLines joins the lines of several
 * groups back into one flat list.
 */
package app.codec.rowdecoder;

import lib.common.geometry.Size;
import app.arrays.dynamic.Disposable2;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import app.mapping.GenericList;

public class LineGroup {

    /**
     * When false, split returns the group unchanged, whatever its width.
     */
    private boolean allowSplit;

    private GenericList<ChannelSource> lines;

    /**
     * Index of the first line in the wider sequence; split gives each remainder group the absolute
     * index of its first line.
     */
    private int startIndex;

    private int totalCount;

    private int trimmedCount;

    private int scaledTotal;

    public LineGroup(GenericList<ChannelSource> lines, int startIndex, boolean allowSplit) {

        super();
        this.lines = lines;
        this.startIndex = startIndex;
        this.allowSplit = allowSplit;
        // The totals are computed once here, so a later change to the list does not update them.
        this.totalCount = this.computeCount();
        this.trimmedCount = this.computeTrimmedCount();
        this.scaledTotal = this.computeScaledCount();
    }

    /**
     * Appends each group's lines in enumeration order; an empty input yields an empty list.
     */
    public static GenericList<ChannelSource> collectLines(GenericList<LineGroup> genericList) {

        GenericList<ChannelSource> cachedTypeArray = new GenericList<ChannelSource>();
        GenericList.Enumerator<LineGroup> enumeration = genericList.enumerator();

        try {
            while (enumeration.hasNext()) {
                LineGroup prev = enumeration.next();
                cachedTypeArray.appendCollection(prev.lines);
            }
        } finally {
            // Runs in finally so a disposable enumerator is released even if appending throws.
            if (TypeUtil.isInstanceOf(enumeration, Disposable2.class))
                enumeration.dispose();
        }

        return cachedTypeArray;
    }

    // Splits the group recursively wherever the accumulated sample count exceeds the available width.
    public static GenericList<LineGroup> split(LineGroup group, Size bounds) {

        // A working copy with trailing whitespace entries removed (index 0 is always kept), so
        // they never count toward the width; group.lines itself is left as is.
        GenericList<ChannelSource> lines = RleDecoder.trimTrailingSpaces(group.lines);
        GenericList<LineGroup> result = new GenericList<LineGroup>();

        // The size test uses the untrimmed list, so a single-line group or one with allowSplit
        // false comes back whole.
        if (group.lines.size() > 1 && group.allowSplit) {

            int totalCount = 0;

            for (int a = 0; a < lines.size(); a++) {

                int currentIndex = group.startIndex + a;
                ChannelSource line = lines.getAt(a);
                totalCount += line.getSampleCount();

                if (totalCount > bounds.getWidth() && a != 0) {

                    // The copy must be taken before removeRange, which mutates the list that
                    // becomes the remainder.
                    LineGroup first = new LineGroup(lines.copyRange(0, a), 0, true);

                    lines.removeRange(0, a);

                    LineGroup rest = new LineGroup(lines, currentIndex, true);
                    // Recursion terminates because each step removes at least one line from the
                    // front.
                    GenericList<LineGroup> secondPart = LineGroup.split(rest, bounds);

                    result.append(first);
                    result.appendCollection(secondPart);

                    return result;
                }
            }

            // Nothing overflowed, so the original group, with its untrimmed lines, is returned.
            result.append(group);

            return result;
        } else {

            result.append(group);

            return result;
        }

    }

    private int computeCount() {

        int count = 0;
        GenericList.Enumerator<ChannelSource> enumeration = this.lines.enumerator();

        try {
            while (enumeration.hasNext()) {

                ChannelSource line = enumeration.next();
                count += line.getSampleCount();
            }
        } finally {
            if (TypeUtil.isInstanceOf(enumeration, Disposable2.class))
                enumeration.dispose();
        }

        return count;
    }

    /**
     * Walks from the last line backward, skipping whitespace until the first non-whitespace line,
     * then counts everything, including interior whitespace. Labels "a"(2), " "(1), "b"(3), " "(1)
     * give 3 + 1 + 2 = 6; an all-whitespace group gives 0.
     */
    private int computeTrimmedCount() {

        int count = 0;
        boolean hasContent = false;

        for (int a = this.lines.size() - 1; a >= 0; a--) {

            ChannelSource line = this.lines.getAt(a);

            if (!RleDecoder.isWhitespace(line) || hasContent) {

                count += line.getSampleCount();
                hasContent = true;
            }

        }

        return count;
    }

    private int computeScaledCount() {

        double sum = 0.0D;
        GenericList.Enumerator<ChannelSource> enumeration = this.lines.enumerator();

        try {
            while (enumeration.hasNext()) {

                ChannelSource line = enumeration.next();
                sum += line.getScale();
            }
        } finally {
            if (TypeUtil.isInstanceOf(enumeration, Disposable2.class))
                enumeration.dispose();
        }

        // The summed scale, converted to int and increased by one.
        return TypeUtil.toInt(sum) + 1;
    }

    public final int getTotalCount() {

        return this.totalCount;
    }

    public final int getTrimmedCount() {

        return this.trimmedCount;
    }

    @Override
    public String toString() {

        // Concatenates the line labels in order; a group with no lines yields the empty string.
        String str = SystemStrings.EMPTY;

        for (int a = 0; a < this.lines.size(); a++) {

            ChannelSource line = this.lines.getAt(a);
            str = SystemStrings.concatStrings(str, line.getLabel());
        }

        return str;
    }
}
