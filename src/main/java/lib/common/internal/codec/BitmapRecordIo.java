/*
 * Reads and writes a bitmap record made of a header, an optional run of gap bytes kept as the
 * frame's checksum, and a pixel payload. On read, the header size picks either a 12-byte short
 * header with 16-bit dimensions or an extended header with 32-bit fields. The payload length comes
 * from those dimensions or from the stored image size. Whatever lies between the header and the
 * payload becomes the checksum. Writing emits the header in the same form, then the checksum, then
 * the payload, so a read frame writes back in the same layout.
 */
package lib.common.internal.codec;

import app.arrays.dynamic.Maths;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;
import font.embed.EotFontWriter;
import lib.common.model.AbstractRecord;
import lib.common.model.ExtendedRecord;
import lib.common.model.ExtendedShortRecord;
import lib.common.model.Frame;

public final class BitmapRecordIo {
  /**
   * The deep value selects the alignment of the gap: 0 rounds it down to a multiple of 4, 1 to a
   * multiple of 2, and any other value leaves skip at 0, so an empty checksum is read.
   */
  public static void readBitmapRecord(Frame recordWmf, BinaryReader reader, int deep, long diff){
    int headerSize = reader.readInt32();
    int skip = 0;
    int commLength;
    // a 12-byte header stores width and height as 16-bit values
    if(headerSize == 12) {
      ExtendedShortRecord headerShort = new ExtendedShortRecord();
      recordWmf.setHeader(headerShort);
      headerShort.setSize(headerSize);
      headerShort.setWidth(reader.readInt16());
      headerShort.setHeight(reader.readInt16());
      headerShort.setPlanes(reader.readInt16());
      headerShort.setBitCount((short)reader.readUInt16());

      // The length is taken from the header just stored on the frame. The absolute height makes a
      // negative height give the same size. Example: width 10, 1 plane, 24 bits gives 240 bits,
      // (240+31)&~31 = 256 bits, 32 bytes per row.
      ExtendedShortRecord headerShort_ = TypeUtil.castTo(recordWmf.getHeader(), ExtendedShortRecord.class);
      // each row is padded to a multiple of 32 bits
      long rowLength = (((long)headerShort_.getWidth() * headerShort_.getPlanes() * headerShort_.getBitCount() + 31) & ~31L) >> 3;
      commLength = toPayloadLength(rowLength * Maths.absShort(headerShort_.getHeight()));
    }else {
      ExtendedRecord header = new ExtendedRecord();
      recordWmf.setHeader(header);
      header.setSize(headerSize);
      header.setWidth(reader.readInt32());
      header.setHeight(reader.readInt32());
      header.setPlanes(reader.readInt16());
      header.setBitCount((short)reader.readUInt16());
      header.setCompression(reader.readInt32());
      header.setSizeImage(reader.readInt32());
      header.setXPelsPerMeter(reader.readInt32());
      header.setYPelsPerMeter(reader.readInt32());
      header.setClrUsed(reader.readInt32());
      header.setClrImportant(reader.readInt32());

      ExtendedRecord header_ = TypeUtil.castTo(recordWmf.getHeader(), ExtendedRecord.class);
      // Compression values 0, 3 and 11 get a length computed from the dimensions, as in the short
      // form. Any other value trusts the stored image size.
      switch(header_.getCompression()){
        case 0:
        case 3:
        case 11:{
          // each row is padded to a multiple of 32 bits
          long rowLength = ((((long)header_.getWidth() * header_.getPlanes() * header_.getBitCount() + 31) & ~31L) >> 3);
          commLength = toPayloadLength(rowLength * (long)Maths.absInt(header_.getHeight()));
        }break;
        default:{
          commLength = toPayloadLength(header_.getSizeImage());
        }break;
      }
      // This runs after the length is computed, so clearing compression 3 for 24-bit and deeper
      // images does not change the payload size already chosen.
      if(header.getBitCount() >= 24
          && header.getCompression() == 3){
        header_.setCompression(0);
      }
    }

    // Example: offset 40, diff 100 (doubled to 200), remaining 150, payload 80 gives a gap of 10.
    // deep 0 keeps 8 bytes, deep 1 keeps 10. A gap of 3 or less reads no checksum at all.
    int lengthTemp = (int)(reader.getOffset() + ((diff) << 1) - reader.remaining() - commLength);
    if(lengthTemp > 3){
      if(deep == 0){
        skip = lengthTemp & ~3;
      }else if(deep == 1){
        skip = lengthTemp & ~1;
      }
      recordWmf.setChecksum(reader.readBytes(skip));
    }

    recordWmf.setPayload(reader.readBytes(commLength));
  }

  /**
   * A negative product or one past Integer.MAX_VALUE throws rather than being narrowed to a wrong
   * int length.
   */
  private static int toPayloadLength(long length){
    if(length < 0 || length > Integer.MAX_VALUE) {
      throw new ArgumentRangeException("wmfDeviceIndependentBitmap image size error!");
    }
    return (int)length;
  }

  /**
   * A frame with no header but a codec gets its header filled by EotFontWriter.fillEmbeddedFont
   * first. A header of neither form throws.
   */
  public static void writeBitmapRecord(Frame recordWmf, RecordWriter writer) {

    AbstractRecord header = recordWmf.getHeader();
    if(header == null && recordWmf.getCodec() != null){
      EotFontWriter.fillEmbeddedFont(recordWmf);
      header = recordWmf.getHeader();
    }

    ExtendedRecord header_ = TypeUtil.castTo(header, ExtendedRecord.class);
    if(header_ != null){
      writer.writeInt32(header_.getSize());
      writer.writeInt32(header_.getWidth());
      writer.writeInt32(header_.getHeight());
      writer.writeShort(header_.getPlanes());
      writer.writeUInt16(header_.getBitCount());
      writer.writeInt32(header_.getCompression());
      // The payload's own length is written in the image-size slot, so the written size always
      // matches the bytes that follow.
      writer.writeInt32(recordWmf.getPayload().length);
      writer.writeInt32(header_.getXPelsPerMeter());
      writer.writeInt32(header_.getYPelsPerMeter());
      writer.writeInt32(header_.getClrUsed());
      writer.writeInt32(header_.getClrImportant());
    }else {
      ExtendedShortRecord headerShort = TypeUtil.castTo(header, ExtendedShortRecord.class);
      if(headerShort == null) throw new ArgumentRangeException("wmfDeviceIndependentBitmap header error!");
      writer.writeInt32(headerShort.getSize());
      writer.writeShort(headerShort.getWidth());
      writer.writeShort(headerShort.getHeight());
      writer.writeShort(headerShort.getPlanes());
      writer.writeUInt16(headerShort.getBitCount());
    }

    // The checksum goes before the payload, matching the order the reader consumes them.
    if(recordWmf.getChecksum() != null) {
      writer.writeBytes(recordWmf.getChecksum());
    }
    if(recordWmf.getPayload() != null) {
      writer.writeBytes(recordWmf.getPayload());
    }
  }
}
