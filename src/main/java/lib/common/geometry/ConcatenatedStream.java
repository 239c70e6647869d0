/*
 * Presents several OffsetStream instances as one continuous stream by keeping an ordered list of
 * segments, each mapping a range of this stream's positions onto a slice of an underlying stream.
 * While there is one segment, most overridden operations defer to the base class, which is built
 * from the constructor's stream. insertStream splits a segment and shifts the later ones. From
 * then on, reads, writes, seeks and length changes are translated through the segment list using a
 * cursor held in this object. Positions are narrowed to int throughout. Streams in the owned list
 * are disposed together when this stream is disposed.
 */
package lib.common.geometry;

import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.ArgumentRangeException;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.Disposable;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.SystemStrings;
import app.codec.exception.ParseException2;
import app.mapping.GenericList;
import app.mapping.GenericList.ListCursor;

public final class ConcatenatedStream extends OffsetStream
{
    // A segment maps a range of positions of this stream onto a slice of an underlying stream.
    static final class Segment
    {
        private final Slice slice;
        /**
         * start and end are positions in this stream; findSegmentIndex matches end inclusively, so
         * a position on a shared boundary belongs to the earlier segment.
         */
        private int start;
        private int end;

        public Segment(int start, int end, Slice slice) {
            this.slice = slice;
            this.start = start;
            this.end = end;
        }

        public final void setEnd(int value) {
            // Pulls start down when the new end falls before it, so end is never less than start.
            if (value < start)
                start = value;
            end = value;
        }

        public final void setStart(int value) {
            start = value;
        }

        public final int getStart() {
            return start;
        }

        public final int getEnd() {
            return end;
        }

        public final Slice getSlice()
        {
            return slice;
        }
    }


    // A range of positions within one underlying stream.
    static final class Slice
    {
        private final OffsetStream stream;
        /**
         * Positions within the underlying stream, not within this stream.
         */
        private int start;
        private int end;

        public Slice(OffsetStream stream, int left, int right)
        {
            this.stream = stream;
            this.start = left;
            this.end = right;
        }

        public final void setEnd(int value) {
            // Rejects ends outside 0..stream length, so a caller growing a slice must lengthen its
            // stream first.
            if (value < 0 || value > stream.getLength())
                throw new ParseException2(SystemStrings.formatString("Can't set left position with {0} because of this value exceeds stream range", value));

            if (value < start)
                start = value;
            end = value;
        }

        public final OffsetStream getStream() {
            return stream;
        }

        public final int getStart() {
            return start;
        }

        public final int getEnd() {
            return end;
        }
    }

    /**
     * Kept ordered and contiguous: each segment starts where the previous one ends, and getLength
     * reads the last segment's end.
     */
    private GenericList<Segment> segments = new GenericList<>();
    /**
     * Streams disposed by disposeStream; the constructor always adds its stream, while
     * insertStream adds only when owns is true.
     */
    private GenericList<OffsetStream> streams; //disposable object
    /**
     * Cursor used only once there is more than one segment; with a single segment the base class
     * tracks position.
     */
    private int position=0;
    /**
     * Reused one-byte buffer for getFormat.
     */
    private byte[] oneByte=new byte[1];

    /**
     * Linear scan that returns the index of the first segment whose inclusive range holds position
     * and passes that segment back through the one-element array; a negative position or one past
     * the last end yields -1 and null.
     */
    private int findSegmentIndex(int position, Segment[] segment)
    {
        segment[0] = null;

        int count = segments.size();
        for (int i=0;i<count;i++)
        {
            Segment s = segments.get(i);
            if (position >= s.getStart() && position <= s.getEnd())
            {
                segment[0] = s;
                return i;
            }
        }
        return -1;
    }


    @Override
    public final byte[] readBytesAt(long position, long count)
    {
        // With a single segment the base implementation handles the whole request.
        if (segments.size() == 1)
            return super.readBytesAt(position, count);
        ensureNotDisposed();

        if (position >= getLength() || position < 0)
            throw new ArgumentOutOfRangeException("position", "The starting position is out of stream bounds.");
        if (count > getLength())
            throw new ArgumentOutOfRangeException("bytesCount", "The stream does not contain so many bytes.");
        // A zero count skips this end check, so reading 0 bytes at an in-range position passes.
        if (count + position > getLength() && count > 0)
            throw new ArgumentRangeException("Reading so many bytes will cause passing the stream end.");


        // Without seeking, reading must start from the cursor, so the cursor has to be at position
        // already.
        if (isSeekable())
            seekTo(position);
        else
        {
            if (getPosition() != position)
                throw new ParseException2("Cannot seek to the desired position. The stream does not support seeking.");
        }

        byte[] result = new byte[(int)count];
        // read advances the cursor, so afterwards it sits at position + count.
        read(result);
        return result;
    }


    @Override
    public final long seek(long offset, int origin)
    {
        if (segments.size() == 1)
            return super.seek(offset, origin);
        ensureNotDisposed();

        // origin: 0 = begin, 1 = current, 2 = end
        switch (origin)
        {
            case 0:
                seekTo(offset);
                break;
            case 1:
                seekTo(getPosition() + offset);
                break;
            case 2:
                seekTo(getLength() + offset);
                break;
        }
        // An origin other than 0, 1 or 2 matches no case, so the current position is returned
        // unchanged.
        return getPosition();
    }


    @Override
    protected final void onDispose() {
        // Base cleanup runs even if disposing the component streams throws.
        try {
            disposeStream();
        } finally {
            super.onDispose();
        }
    }


    @Override
    public final Object getValue() {
        ensureNotDisposed();

        Segment[] s = new Segment[1];
        // The cursor is narrowed to int for the lookup; on a boundary the earlier segment's stream
        // supplies the value.
        int index = findSegmentIndex((int)getPosition(), s);

        Segment segment = s[0];
        if (index == -1 || segment == null)
            throw new ParseException2(SystemStrings.formatString("Failed to get range for specified position={0}", getPosition()));

        return segment.getSlice().getStream().getValue();
    }


    @Override
    public final void rewind()
    {
        if (segments.size() == 1)
        {
            super.rewind();
            return;
        }

        // Goes through seek so the segment cursor, not the base stream, is reset to 0.
        seek(0L, 0);
    }


    @Override
    public final void writeByte(byte value)
    {
        if (segments.size() == 1)
        {
            super.writeByte(value);
            return;
        }

        ensureNotDisposed();
        // Routes through the buffered write, so a byte written at the end grows the last segment.
        write(new byte[]{value});
    }


    @Override
    public final void seekTo(long value)
    {
        if (segments.size() == 1)
        {
            super.seekTo(value);
            return;
        }

        // The value is only stored; underlying streams are seeked on each read or write.
        int index = (int)value;
        this.position = index;
    }


    @Override
    public final void flush()
    {
        if (segments.size() == 1)
        {
            super.flush();
            return;
        }

       // A stream split across several segments is flushed once per segment.
       ListCursor<Segment> it = segments.iterator();
       try
       {
           while (it.hasNext())
           {
               Segment segment = it.next();
               segment.getSlice().getStream().flush();
           }
       }
       finally
       {
           if (TypeUtil.isInstanceOf(it, Disposable.class))
               it.dispose();
       }
    }


    @Override
    protected final void disposeStream()
    {
        // Pending data is flushed before the underlying streams are disposed.
        flushIfDirty();
        try
        {
            if (streams != null)
            {
                ListCursor<OffsetStream> it = streams.iterator();
                try {
                    while (it.hasNext()) {
                        OffsetStream stream = it.next();
                        // Streams already disposed are skipped, so each is disposed at most once
                        // here.
                        if (!stream.isDisposed())
                            stream.dispose();
                    }
                }
                finally
                {
                    if (TypeUtil.isInstanceOf(it, Disposable.class))
                        it.dispose();
                }
            }
            streams=null;
        }
        finally {
            // onClose runs even if disposing a stream throws.
            onClose();
        }
    }


    /**
     * Splices stream in at position and shifts everything after it right by the stream's length.
     * Example: one segment [0,10] over A; insertStream(4, B of length 3) yields [0,4] over A[0,4],
     * [4,7] over B[0,3] and [7,13] over A[4,10], so the length becomes 13.
     */
    public final void insertStream(int position, OffsetStream stream, boolean owns)
    {
        Segment[] s = new Segment[1];
        int index=findSegmentIndex(position, s);
        Segment segment = s[0];

        if (index == -1 || segment == null)
            throw new ParseException2(SystemStrings.formatString("Can't insert stream into specified position {0} because of " + " it's out of range", position));
        if (owns)
            streams.add(stream);
        // Inserting at a segment's end gives rightLength 0 and an empty trailing segment;
        // inserting at 10 into [0,10] leaves [13,13] over A[10,10].
        int leftLength = position - segment.getStart();
        int rightLength = segment.getEnd() - position;
        int length = (int)stream.getLength();
        segment.setEnd(segment.getStart() + leftLength);
        // The slice is trimmed first so that newEndSegment's slice starts exactly where the left
        // part now ends.
        segment.getSlice().setEnd(segment.getSlice().getStart() + leftLength);

        Segment newSegment = new Segment(position, (int)stream.getLength() + position, new Slice(stream, 0, (int)stream.getLength()));
        Segment newEndSegment=new Segment(newSegment.getEnd(), newSegment.getEnd() + rightLength, new Slice(segment.getSlice().getStream(), segment.getSlice().getEnd(), segment.getSlice().getEnd() + rightLength));
        GenericList<Segment> newSegments=new GenericList<>();
        newSegments.add(newSegment);
        newSegments.add(newEndSegment);

        int count = segments.size();
        int startInsertingPosition = index + 1;
        // Later segments move right by the inserted length to stay contiguous.
        for (int i=startInsertingPosition;i<count;i++)
        {
            Segment next = segments.get(i);
            next.setStart(next.getStart() + length);
            next.setEnd(next.getEnd() + length);
        }
        // Captures the base position before the list grows, because afterwards getPosition reads
        // this field instead.
        if (segments.size() == 1)
            this.position = (int)super.getPosition();
        segments.insert(startInsertingPosition, newSegments);
    }


    @Override
    public final long getPosition()
    {
        if (segments.size() == 1)
            return super.getPosition();
        return position;
    }


    @Override
    public final int read(byte[] buffer)
    {
        if (segments.size() == 1)
            return super.read(buffer);
        return read(buffer, 0, buffer.length);
    }


    @Override
    public final int read(byte[] buffer, int offset, int count)
    {
        if (segments.size() == 1)
            return super.read(buffer, offset, count);

        int currentOffset=(int)getPosition();
        int startOffset = currentOffset;
        // The end is clipped to this stream's length, so the loop runs from the segment holding
        // the cursor to the one holding the clipped end.
        int endOffset = Maths.minInt(count + currentOffset, (int)getLength());

        Segment[] s = new Segment[]{null};
        int startSegmentIndex = findSegmentIndex(currentOffset, s);
        // With the inclusive match, a read ending exactly on a boundary stops in the earlier
        // segment and does not visit the next.
        int endSegmentIndex=findSegmentIndex(endOffset, s);

        int diff2 = currentOffset - segments.get(startSegmentIndex).getStart();
        // Translates the cursor into the first underlying stream as its offset within the segment
        // plus the slice's start.
        int position2 = segments.get(startSegmentIndex).getSlice().getStart() + diff2;
        int length = endOffset - startOffset;
        int offsetShift=0;

        for (int i = startSegmentIndex; i <= endSegmentIndex; i++)
        {
            Segment seg = segments.get(i);
            OffsetStream s2 = seg.getSlice().getStream();
            // Segments after the first are read from their beginnings.
            position2 = i != startSegmentIndex ? seg.getSlice().getStart() : position2;
            currentOffset = i != startSegmentIndex ? seg.getStart() : currentOffset;

            s2.seekTo(position2);
            // Example with [0,4] over A, [4,7] over B and [7,13] over A[4,10]: reading 6 bytes at
            // 2 takes 2 from A at 2, then 3 from B at 0, then 1 from A at 4.
            int bytesRead = s2.read(buffer, offset + offsetShift, Maths.minInt((seg.getEnd() - currentOffset), length));

            // Advances by the bytes actually returned, so a short read shifts where later segments
            // land in buffer.
            offsetShift += bytesRead;
            length -= bytesRead;
        }
        // The cursor moves by the total read, which is also the return value.
        seekTo(getPosition() + offsetShift);
        return offsetShift;
    }


    @Override
    public final void setLength(long value)
    {
        if (segments.size() == 1)
        {
            super.setLength(value);
            return;
        }

        // Growing extends only the last segment; shrinking cuts at the segment holding the new end
        // and drops every later segment.
        Segment lastSegment = segments.get(segments.size() - 1);
        int newEndSegmentPosition = (int)value;
        if (lastSegment.getEnd() <= value)
        {
            int dif = newEndSegmentPosition - lastSegment.getEnd();
            lastSegment.setEnd(newEndSegmentPosition);
            // The stream is lengthened before the slice end moves, because Slice.setEnd rejects an
            // end beyond the stream's length.
            lastSegment.getSlice().getStream().setLength(lastSegment.getSlice().getStream().getLength() + dif);
            lastSegment.getSlice().setEnd(lastSegment.getSlice().getEnd() + dif);
            return;
        }

        Segment[] s = new Segment[1];
        int index = findSegmentIndex(newEndSegmentPosition, s);
        Segment segment = s[0];

        if (index == -1 || segment == null)
        {
            throw new ParseException2(SystemStrings.formatString("Failed to get range for specified position={0}", newEndSegmentPosition));
        }

        //Clear all following segments
        if (index < segments.size() - 1)
        {
            // The second argument is the number of segments after index; for index 1 of 3 it
            // removes one.
            segments.removeRange(index + 1, segments.size() - index - 1);
        }

        // Example: with [0,4],[4,7],[7,13], setLength(5) finds index 1 and drops the last segment;
        // dif 2 shrinks the segment to [4,5], B by 2 and its slice to [0,1].
        int dif = segment.getEnd() - newEndSegmentPosition;
        segment.setEnd(newEndSegmentPosition);

        segment.getSlice().getStream().setLength(segment.getSlice().getStream().getLength() - dif);
        segment.getSlice().setEnd(segment.getSlice().getEnd() - dif);
    }


    @Override
    public final void write(byte[] buffer)
    {
        if (segments.size() == 1)
        {
            super.write(buffer);
            return;
        }
        write(buffer, 0, buffer.length);
    }


    @Override
    public final void write(byte[] buffer, int offset, int count)
    {
        if (segments.size() == 1)
        {
            super.write(buffer, offset, count);
            return;
        }

        int currentOffset = (int)getPosition();
        int startOffset = currentOffset;
        int endOffset = count + currentOffset;
        // An end past the length grows the last segment through setLength, so every target
        // position has a segment before the walk.
        if (endOffset > getLength())
            setLength(endOffset);

        Segment[] s = new Segment[]{null};
        int startSegmentIndex = findSegmentIndex(currentOffset, s);
        int endSegmentIndex = findSegmentIndex(endOffset, s);

        int dif = currentOffset - segments.get(startSegmentIndex).getStart();
        // Start position in the first underlying stream, computed the same way as in read.
        int position2 = segments.get(startSegmentIndex).getSlice().getStart() + dif;
        int length = endOffset - startOffset;
        int bytesWritten=0;

        for (int i = startSegmentIndex; i <= endSegmentIndex; i++)
        {
            Segment segment = segments.get(i);
            OffsetStream stream = segment.getSlice().getStream();
            position2 = i != startSegmentIndex ? segment.getSlice().getStart() : position2;
            currentOffset = i != startSegmentIndex ? segment.getStart() : currentOffset;

            // Room left in this segment from the current offset.
            int maxLength = segment.getEnd() - currentOffset;
            stream.seekTo(position2);

            int minLen=Maths.minInt(maxLength, length);
            stream.write(buffer, offset + bytesWritten, minLen);
            // Counts the requested minLen, since write returns no byte count.
            bytesWritten += minLen;
            length -= minLen;
        }

        seekTo(getPosition() + bytesWritten);
    }


    @Override
    public final long getLength()
    {
        if (segments.size() == 1)
            return super.getLength();

        Segment segment = segments.get(segments.size() - 1);
        // Valid because segments stay ordered and contiguous, so the last end is the total length.
        return segment.getEnd();
    }


    @Override
    public final boolean isSeekable()
    {
        if (segments.size() == 1)
            return super.isSeekable();

        ListCursor<Segment> it = segments.iterator();
        try
        {
            while (it.hasNext())
            {
                Segment segment = it.next();
                // One non-seekable stream makes the whole stream non-seekable.
                if (!segment.getSlice().getStream().isSeekable())
                    return false;
            }
        }
        finally
        {
            if (TypeUtil.isInstanceOf(it, Disposable.class))
                it.dispose();
        }
        return true;
    }


    @Override
    public final int getFormat()
    {
        if (segments.size() == 1)
            return super.getFormat();

        ensureNotDisposed();
        // Reading the byte advances the cursor by one; the mask yields its unsigned value 0..255.
        read(oneByte);
        return (int)oneByte[0] & 0xFF;
    }


    @Override
    public final byte[] readAll()
    {
        if (segments.size() == 1)
        {
            return super.readAll();
        }

        ensureNotDisposed();
        // Reads through readBytesAt from 0, which leaves the cursor at the end.
        return readBytesAt(0, getLength());
    }


    public ConcatenatedStream(OffsetStream stream, boolean owns)
    {
        // The base class, built from stream.getStream(), serves all single-segment operations.
        super(stream.getStream());
        streams = new GenericList<>();
        streams.add(stream);

        // The first segment maps positions 0..length directly onto the whole stream.
        segments.add(new Segment(0, (int)stream.getLength(), new Slice(stream, 0, (int)stream.getLength())));
    }
}
