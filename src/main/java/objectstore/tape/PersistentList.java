/*
 * Stores a list on a seekable stream as a chain: a header holds an end offset and a head link, and
 * each value is preceded by a link field giving the position of the next item. Opening walks the
 * chain once into an in-memory table of item positions; get seeks to a position, decodes with the
 * element type and restores the stream position. add and insertAt append at the stream's end, and
 * every mutation rewrites links in place, so removed or replaced values stay on the stream
 * unreferenced.
 */
package objectstore.tape;

import djvu.codec.io.StreamHelper;
import app.collections.primitive.LongList;
import app.arrays.dynamic.Disposable2;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.RuntimeType;
import app.exceptions.ArgumentOutOfRangeException;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.sequence.Sequences;
import app.dex.util.access.TypeUtil;
import app.mapping.Cursor2;
import app.mapping.IndexedList;
import app.io.streams.AsyncStream;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

// Items are chained on the stream: each item is preceded by a link field of
// TypeUtil.sizeOf(11) bytes that holds the offset of the following item.
public class PersistentList<T> implements IndexedList<T> {
    private Class<T> elementClass;
    private final long headerOffset;
    private final long endOffset;
    /**
     * Value position of each item, just past its link field, in list order; size and index lookups
     * read only this table.
     */
    private final LongList offsets;
    private final BinaryReader tape;

    private PersistentList(Class<T> elementType, BinaryReader reader){
        this.elementClass = elementType;
        AsyncStream stream = reader.getBaseStream();
        this.headerOffset = stream.getPosition();
        this.endOffset = reader.readUInt64();
        this.offsets = new LongList();
        this.tape = reader;

        long offset = reader.readUInt64();
        Set<Long> visited = new HashSet<Long>();
        // A target counts as an item only when the link field just before it is nonzero, so the
        // zero written after the last value ends the walk without recording that position; the
        // visited set stops a cycle of links.
        while ( offset > 0 ) {
            if ( !visited.add(offset) ) break;
            stream.setPosition(offset - TypeUtil.sizeOf(11));

            long next = reader.readUInt64();
            if ( next <= 0 ) break;

            this.offsets.append(offset);
            offset = next;
        }

        // Leaves the reader at the stored end offset, past the list's bytes.
        stream.setPosition(this.endOffset);
    }

    private PersistentList(Class<T> elementType, IndexedList<T> list, BinaryWriter writer){
        this.elementClass = elementType;
        int size = list.size();

//      Auxiliary objects
        this.offsets = new LongList();
        AsyncStream stream = writer.getBaseStream();

//      Initialize header
        this.headerOffset = stream.getPosition();
        this.tape = new BinaryReader(stream);

        writer.writeLong(0); //  Empty end offset
        long lastOffset = stream.getPosition();
        writer.writeLong(0);    //  Empty linked position

        if ( size > 0 ) {
            RuntimeType itemType = TypeUtil.toRuntimeType(this.elementClass);

            for (int k = 0; k < size; k++) {
                // The value starts one link field past the current position, which on the first
                // pass is just past the head link.
                long tagOffset = stream.getPosition() + TypeUtil.sizeOf(11);

//              Update previous position link
                stream.setPosition(lastOffset);
                writer.writeLong(tagOffset);

//              Write item offset tag
                lastOffset = tagOffset - TypeUtil.sizeOf(11);
                stream.setPosition(lastOffset);
                writer.writeLong(0);
                this.offsets.append(tagOffset);

                StreamHelper.encodeValue(list.get(k), itemType, writer);

                // This item's link gets one link field past the value's end; the stream then moves
                // to the value's end, where the next link field or the final zero goes.
                long nextOffset = stream.getPosition() + TypeUtil.sizeOf(11);
                stream.setPosition(tagOffset - TypeUtil.sizeOf(11));
                writer.writeLong(nextOffset);
                stream.setPosition(nextOffset - TypeUtil.sizeOf(11));
            }

            writer.writeLong(0);    //  Final link position
        }

//      Update the end offset value
        this.endOffset = stream.getPosition();
        stream.setPosition(this.headerOffset);
        writer.writeLong(this.endOffset);
        stream.setPosition(this.endOffset);
    }

    public static <T> IndexedList<T> open(Class<T> elementClass, BinaryReader reader) {
        return new PersistentList<T>(elementClass, reader);
    }

    public static <T> IndexedList<T> create(Class<T> elementClass, IndexedList<T> list, BinaryWriter writer) {
        return new PersistentList<T>(elementClass, list, writer);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final T get(final int index) {
        long offset = this.offsets.get(index);
        // Restoring the position in finally keeps the caller's place even when decoding fails.
        long oldOffset = this.tape.getBaseStream().getPosition();
        this.tape.getBaseStream().setPosition(offset);
        try {
            RuntimeType runtimeType = TypeUtil.toRuntimeType(elementClass);
            return (T) StreamHelper.decodeValue(runtimeType, this.tape);
        }
        finally {
            this.tape.getBaseStream().setPosition(oldOffset);
        }
    }

    @Override
    public final void add(final Object value) {
        AsyncStream stream = this.tape.getBaseStream();
        BinaryWriter writer = new BinaryWriter(this.tape.getBaseStream());

        int count = size();
        long addrOffset;
        long itemOffset = stream.getLength() + TypeUtil.sizeOf(11);

        // The link to overwrite is the last item's own link field, or the head link when the list
        // is empty.
        if ( count > 0 ) {
            addrOffset = this.offsets.get(count - 1) - TypeUtil.sizeOf(11);
        }
        else {
            addrOffset = this.headerOffset + TypeUtil.sizeOf(11);
        }

//      Update address
        stream.setPosition(addrOffset);
        writer.writeLong(itemOffset);

//      Write item header
        stream.setPosition(itemOffset - TypeUtil.sizeOf(11));
        writer.writeLong(0);

//      Write item content
        StreamHelper.encodeValue(value, TypeUtil.toRuntimeType(this.elementClass), writer);
        // The new link will point just past this zero, which makes open stop after this item.
        writer.writeLong(0);

        long nextOffset = stream.getPosition();
        stream.setPosition(itemOffset - TypeUtil.sizeOf(11));
        writer.writeLong(nextOffset);
        stream.setPosition(nextOffset);

        this.offsets.append(itemOffset);
    }

    @Override
    public final int indexOf(Object item) {
        int index = 0;
        Cursor2<T> iterator = cursor();
        try {
            while (iterator.hasNext()) {
                if (ObjectChecks.areEqual(iterator.next(), item)) return index;
                index += 1;
            }
        }
        finally {
            if ( TypeUtil.isInstanceOf(iterator, Disposable2.class) ) iterator.dispose();
        }

        return -1;
    }

    @Override
    public final void removeAt(final int index) {
        int count = size();
        if ( index < 0 || index >= count ) {
            throw new ArgumentOutOfRangeException();
        }

        AsyncStream stream = this.tape.getBaseStream();
        BinaryWriter writer = new BinaryWriter(this.tape.getBaseStream());

//      Get reference to the next item
        long itemOffset = this.offsets.get(index) - TypeUtil.sizeOf(11);
        stream.setPosition(itemOffset);
        long nextOffset = this.tape.readUInt64();

        // Copying that link into the predecessor's field, or the head link for index 0, makes the
        // chain skip the item.
        if ( index > 0 ) {
            itemOffset = this.offsets.get(index - 1) - TypeUtil.sizeOf(11);
        }
        else {
            itemOffset = this.headerOffset + TypeUtil.sizeOf(11);
        }

//      Update reference
        stream.setPosition(itemOffset);
        writer.writeLong(nextOffset);
        this.offsets.removeAt(index);
    }

    @Override
    public final void clear() {
        AsyncStream stream = this.tape.getBaseStream();
        BinaryWriter writer = new BinaryWriter(this.tape.getBaseStream());

    //  Setup reference position
        long position = stream.getPosition();
        // Only the head link is zeroed; a reopened list reads as empty though the items' bytes
        // remain.
        stream.setPosition(this.headerOffset + TypeUtil.sizeOf(11));
        writer.writeLong(0);
        stream.setPosition(position);

    //  Clear address list
        this.offsets.clear();
    }

    @Override
    public final Cursor2<T> cursor() {
        // The range is fixed at size() when the cursor is made; each index goes through
        // IndexMapper, which calls get.
        return Sequences.range(0, size())
                .map(new IndexMapper(this))
                .cursor();
    }

    @Override
    public Cursor2<T> iterator() {
        return this.cursor();
    }

    @Override
    public final void insertAt(final int index, final Object value) {
        int count = size();
        // Any index outside 0..count-1, including count and negatives, appends instead.
        if ( index < 0 || index >= count ) {
            add(value);
            return;
        }

        AsyncStream stream = this.tape.getBaseStream();
        BinaryWriter writer = new BinaryWriter(this.tape.getBaseStream());

        long itemOffset = stream.getLength() + TypeUtil.sizeOf(11);
        long parentOffset;

        if ( index > 0 ) {
            parentOffset = this.offsets.get(index - 1) - TypeUtil.sizeOf(11);
        }
        else {
            parentOffset = this.headerOffset + TypeUtil.sizeOf(11);
        }

        stream.setPosition(parentOffset);
        // The parent link is rewritten to the new item, whose own link points at the item now at
        // index.
        long nextOffset = this.offsets.get(index);

//      Write header
        writer.writeLong(itemOffset);
        stream.setPosition(itemOffset - TypeUtil.sizeOf(11));
        writer.writeLong(nextOffset);

//      Write item
        StreamHelper.encodeValue(value, TypeUtil.toRuntimeType(this.elementClass), writer);
        // No zero follows this value; its nonzero link is enough for open to count it.
        this.offsets.insert(index, itemOffset);
    }

    @Override
    public final void setAt(final int index, final Object value) {
        // For the last index, say 2 of 3 items, removal leaves 2 items, so insertAt falls through
        // to add and the value still lands at index 2.
        removeAt(index);
        insertAt(index, value);
    }

    @Override
    public final int size() {
        return this.offsets.size();
    }

    @Override
    public final void copyTo(final Object[] output, int outputIndex) {
        // For a 5-slot array, outputIndex 2 and 4 items, 3 < 4 throws.
        if ( (output.length - outputIndex) < size() ) {
            throw new ArgumentOutOfRangeException("There are not enough elements in the specified array to copy this collection");
        }

        Cursor2<T> i = this.cursor();
        try {
            while ( i.hasNext() ) {
                output[outputIndex++] = i.next();
            }
        }
        finally {
            if ( TypeUtil.isInstanceOf(i, Disposable2.class) ) i.dispose();
        }
    }

    @Override
    public final boolean remove(final Object item) {
        final int index = indexOf(item);
        if ( index < 0 ) return false;
        removeAt(index);
        return true;
    }
}
