/*
 * Serializes a list of index and tag entries as a block with id 1032. After the fields are set,
 * writeData emits a header of four ints: version, maxSize, bufferSize and the entry count. It then
 * writes one record per entry. getDataLength must match that layout, so entry count and record
 * size set the reported length.
 */
package app.font.tags;

import lib.common.blocks.Block;
import app.mapping.GenericList;
import lib.common.geometry.OffsetStream;
import app.arrays.dynamic.DynamicArray;
import app.buffer.view.ByteCodec;

import java.util.Iterator;

public final class EntryTable extends Block {
  public EntryTable() {
    this.setId((short) 1032);
  }

  @Override
  public final int getDataLength() {
    // Sixteen bytes cover the four header ints, and each entry adds a four-byte int and a one-byte
    // tag; for example, 3 entries give 3*5+16 = 31.
    return (this.entries.size() * 5) + 16;
  }

  public final void setMaxSize(int maxSize) {
    this.maxSize = maxSize;
  }

  public final void setBufferSize(int bufferSize) {
    this.bufferSize = bufferSize;
  }

  public final void setEntries(IndexTagEntry[] entries) {
    // Clearing first makes setEntries replace the previous entries instead of appending to them.
    this.entries.clear();
    this.entries.appendCollection(DynamicArray.asListOf(entries));
  }

  public final void setVersion(int version) {
    this.version = version;
  }

  @Override
  protected final void writeData(OffsetStream stream) {
    final Iterator<IndexTagEntry> iIndexTagEntryIterator;

    stream.write(ByteCodec.intToBytes(this.version));
    stream.write(ByteCodec.intToBytes(this.maxSize));
    stream.write(ByteCodec.intToBytes(this.bufferSize));
    stream.write(ByteCodec.intToBytes(this.entries.size()));
    iIndexTagEntryIterator = this.entries.elementIterator();

    while (iIndexTagEntryIterator.hasNext()) {
      final IndexTagEntry entry;

      // The index is shifted left by 5, which multiplies it by 32, so index 3 is written as 96;
      // the entry's tag byte follows it.
      stream.write(ByteCodec.intToBytes((entry = iIndexTagEntryIterator.next()).getIndex() << 5));
      stream.writeByte(entry.getTag());
    }
  }

  private final GenericList<IndexTagEntry> entries;
  private int version;
  private int maxSize;
  private int bufferSize;

  {
    this.entries = new GenericList<>();
    this.version = 1;
    this.maxSize = 576;
    this.bufferSize = 576;
  }
}
