package lib.common.internal.codec;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.dex.util.access.TypeUtil;
import lib.common.model.BaseValue;
import lib.common.model.BufferRecord;
import lib.common.model.DataBlock;
import lib.common.model.TimedValue;

/**
 * Codec for buffer records: a block bitmap, an 18-byte payload and a trailer
 * whose size follows from the block dimensions.
 */
public class BlockDataCodec extends SingleSetHandler {
  @Override
  public void readRecord(BaseValue entry, BinaryReader reader, TimedValue timestamp) {
    BufferRecord typedEntry = TypeUtil.cast(entry, BufferRecord.class);
    if (typedEntry == null) {
      throw new ArgumentRangeException(SystemStrings.concatAll( 
          ObjectChecks.classOf(this).getName(), " don't read object ", ObjectChecks.classOf(entry).getName()));
    }

    // Read the fields handled by the parent codec first.
    super.readRecord(entry, reader, timestamp);

    DataBlock block = typedEntry.getBuffer();

    // Read the block bitmap data
    Bitmap16Codec.readBitmap16(block, reader, true);

    // Calculate trailer size based on block dimensions
    long rowBytes = (((long) block.getWidth() * (block.getDepth() & 0xFF) + 15) >> 4) << 1;
    // Each row is width times depth bits, with depth as an unsigned byte, rounded up to whole
    // 16-bit words. For example, width 10 and depth 4 give 40 bits, which is 3 words or 6 bytes
    // per row. A height of 5 then makes a 30-byte trailer.
    long rowCount = block.getHeight();
    // Rejects negative dimensions and any product too large for an int, which the cast below would
    // otherwise wrap.
    if (rowBytes < 0 || rowCount < 0 || (rowCount != 0 && rowBytes > Integer.MAX_VALUE / rowCount)) {
      throw new ArgumentRangeException(SystemStrings.concatAll(
          ObjectChecks.classOf(this).getName(), " invalid trailer size for block dimensions"));
    }
    int trailerSize = (int) (rowBytes * rowCount);

    // Read payload and trailer data
    typedEntry.setPayload(reader.readBytes(18));
    // The fixed 18 payload bytes precede the trailer, the same order writeRecord uses.
    typedEntry.setTrailer(reader.readBytes(trailerSize));
  }

  @Override
  public void writeRecord(BaseValue entry, RecordWriter writer) {
    BufferRecord typedEntry = TypeUtil.cast(entry, BufferRecord.class);
    if (typedEntry == null) {
      throw new ArgumentRangeException(SystemStrings.concatAll( 
          ObjectChecks.classOf(this).getName(), " don't write object ", ObjectChecks.classOf(entry).getName()));
    }

    // Write the block bitmap data
    Bitmap16Codec.writeBitmap16(typedEntry.getBuffer(), writer);

    // Always write 18 payload bytes.
    // If payload is missing or wrong size, write placeholder bytes
    if (typedEntry.getPayload() == null || typedEntry.getPayload().length != 18) {
      // Write 18 zero bytes
      byte[] placeholderPayload = new byte[18];
      // The payload slot is always 18 bytes, so a missing or mis-sized payload is replaced rather
      // than shifting the trailer's position.
      writer.writeBytes(placeholderPayload);
    } else {
      // Write the correct 18 bytes payload
      writer.writeBytes(typedEntry.getPayload());
    }

    // Write trailer bytes
    writer.writeBytes(typedEntry.getTrailer());
  }
}
