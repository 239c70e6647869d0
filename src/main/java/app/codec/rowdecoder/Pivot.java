/*
 * Breaks a list of ChannelSource items into lines that fit a width. wrap first cuts the items into
 * LineGroup segments, and wrapSegments then packs those segments into lines greedily. A segment
 * ends after a whitespace item at a breakable position, or where an unbreakable position meets a
 * change of run in the RunIndex. Every RunIndex lookup uses offset plus the local index, so offset
 * places this item list inside a larger index.
 */
package app.codec.rowdecoder;

import app.arrays.dynamic.Disposable2;
import app.dex.util.access.TypeUtil;
import app.mapping.GenericList;
import lib.common.geometry.Size;

import java.util.List;

public class Pivot {
    private GenericList<ChannelSource> items;
    private RunIndex metrics;
    /**
     * Added to each local index before a RunIndex lookup; the list constructor sets it to 0.
     */
    private int offset;

    public Pivot(GenericList<ChannelSource> items, RunIndex metrics, int offset) {
        this.items = items;
        this.metrics = metrics;
        this.offset = offset;
    }

    public Pivot(List<ChannelSource> list, RunIndex metrics) {
        this(GenericList.wrap(list), metrics, 0);
    }

    /**
     * A position with no entry counts as breakable, so only an entry marked unbreakable blocks a
     * break.
     */
    private boolean isBreakableAt(int index) {
        if (this.metrics.getEntry(index) == null) {
            return true;
        }
        return !this.metrics.getEntry(index).isUnbreakable();
    }

    // Packs the segments into lines; a segment too wide for one line is split and each piece gets its own line.
    private static GenericList<GenericList<ChannelSource>> wrapSegments(GenericList<LineGroup> segments, Size maxWidth, int indentWidth) {
        GenericList<GenericList<ChannelSource>> result = new GenericList<>();
        GenericList<LineGroup> current = new GenericList<>();
        // Only the first line starts with the indent already used; every line opened later starts
        // from 0.
        int currentWidth = indentWidth;
        GenericList.ListCursor<LineGroup> it = segments.cursor();
        try {
            while (it.hasNext()) {
                LineGroup segment = it.next();
                // The fit test uses the trimmed count, but the width grows by the total count, so
                // the extra part may pass the limit: with width 10, current 6, trimmed 4 and total
                // 5, the segment fits and the width becomes 11.
                if (segment.getTrimmedCount() + currentWidth <= maxWidth.getWidth()) {
                    currentWidth += segment.getTotalCount();
                    current.append(segment);
                } else {
                    // An open line is flushed and the segment starts a new one; it falls through
                    // to splitting only if it is still wider than the limit on its own.
                    if (current.size() > 0) {
                        result.append(LineGroup.collectLines(current));
                        current.clear();
                        currentWidth = 0 + segment.getTotalCount();
                        current.append(segment);
                        if (currentWidth <= maxWidth.getWidth()) {
                            continue;
                        }
                    }
                    GenericList.ListCursor<LineGroup> sit = LineGroup.split(segment, maxWidth).cursor();
                    try {
                        while (sit.hasNext()) {
                            LineGroup ssegment = sit.next();
                            // An empty line is inserted ahead of a piece only when an indent was
                            // requested and no line is open.
                            if (indentWidth > 0 && current.size() == 0) {
                                result.append(new GenericList<>());
                            }
                            GenericList<LineGroup> list = new GenericList<>();
                            list.append(ssegment);
                            result.append(LineGroup.collectLines(list));
                        }
                    } finally {
                        // The finally block disposes the cursor even when an exception is thrown,
                        // but only if it implements Disposable2.
                        if (TypeUtil.isInstanceOf(sit, Disposable2.class)) {
                            sit.dispose();
                        }
                    }
                    // Nothing is carried over after a split, so the next segment starts a fresh
                    // line at width 0.
                    current.clear();
                    currentWidth = 0;
                }
            }
        } finally {
            if (TypeUtil.isInstanceOf(it, Disposable2.class)) {
                it.dispose();
            }
        }
        // Flushes the last open line, which the loop never emits itself.
        if (current.size() > 0) {
            result.append(LineGroup.collectLines(current));
            current.clear();
        }
        return result;
    }

    // Cuts the items into segments after breakable whitespace runs and at run boundaries, then wraps them to the bounds' width.
    public final GenericList<GenericList<ChannelSource>> wrap(Size bounds, int indentWidth) {
        // A width of zero or less returns all items as a single unwrapped line.
        if (bounds.getWidth() <= 0) {
            GenericList<GenericList<ChannelSource>> result = new GenericList<>();
            GenericList list = new GenericList();
            list.addAll(this.items);
            result.append(list);
            return result;
        }
        GenericList<ChannelSource> input = this.items;
        GenericList list2 = new GenericList();
        list2.addAll(input);
        GenericList<LineGroup> segments = new GenericList<>();
        int segmentStart = 0;
        for (int i = 0; i < list2.size(); i++) {
            // Indices already absorbed into the previous segment as trailing whitespace are
            // skipped.
            if (i >= segmentStart) {
                int absIndex = this.offset + i;
                if (RleDecoder.isWhitespace((ChannelSource) list2.elementAt(i))) {
                    if (isBreakableAt(absIndex)) {
                        // Counts the whitespace items that follow, stopping at the first
                        // non-whitespace item or at the list end.
                        int j2 = i + 1;
                        int wsLength = 0;
                        while (true) {
                            if (j2 >= list2.size()) {
                                wsLength = list2.size() - (i + 1);
                                break;
                            }
                            boolean isFirst = RleDecoder.isWhitespace((ChannelSource) list2.elementAt(j2));
                            if (!isFirst) {
                                wsLength = j2 - (i + 1);
                                break;
                            }
                            j2++;
                        }
                        // With segmentStart 0, whitespace at 3 and two more whitespace items at 4
                        // and 5, wsLength is 2 and lineLength is 6. The segment covers items 0 to
                        // 5 and the next one starts at 6.
                        int lineLength = (i - segmentStart) + wsLength + 1;
                        GenericList<ChannelSource> range = list2.copyRange(segmentStart, lineLength);
                        segments.append(new LineGroup(range, segmentStart, true));
                        segmentStart = i + 1 + wsLength;
                        continue;
                    }
                }
                // Next to an unbreakable position, a segment ends only where the run changes
                // between this position and the next, and it is marked not breakable.
                if (!isBreakableAt(absIndex) || !isBreakableAt(absIndex + 1)) {
                    if (this.metrics.lookupRun(absIndex) != this.metrics.lookupRun(absIndex + 1)) {
                        int lineLength2 = (i - segmentStart) + 1;
                        GenericList<ChannelSource> range2 = list2.copyRange(segmentStart, lineLength2);
                        segments.append(new LineGroup(range2, segmentStart, false));
                        segmentStart = i + 1;
                    }
                }
            }
        }
        int finalLength = list2.size() - segmentStart;
        // The tail forms a final segment whose breakable flag comes from the position of the last
        // item.
        if (finalLength > 0) {
            GenericList<ChannelSource> range3 = list2.copyRange(segmentStart, finalLength);
            segments.append(new LineGroup(range3, segmentStart, isBreakableAt((this.offset + list2.size()) - 1)));
        }
        return wrapSegments(segments, bounds.copy(), indentWidth);
    }

}
