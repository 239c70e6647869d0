/*
 * Reads EMF records from an InputStream one at a time and turns each into a BaseRecord subclass
 * chosen by its type number; separately, it rebuilds embedded metafiles from runs of escape
 * records in an already parsed record array. A caller sets the stream with setInput and then calls
 * readNextRecord repeatedly. When a header arrives, the extra records built for it are kept in
 * records, and the pendingRecords queue releases them once the end-of-file record is read. The
 * static helpers read and write little-endian 16- and 32-bit integers, points, sizes, rectangles,
 * colors and float transforms at a given offset in a byte array.
 */
package render.records;

import app.lib.core.render.common.util.licensing.LicenseType;
import app.buffer.view.ProviderFactory;
import app.errors.ParseError;
import pdf.file.PdfPlaceholder;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns a stream of EMF records into BaseRecord objects and also holds the little-endian read and
 * write helpers the record classes share. Records queued behind the header in evaluation mode are
 * handed out before the end-of-file record.
 */
class EmfMetafileReader {
   /**
    * Extra records built when the header is read, which are queued ahead of the end-of-file
    * record; it is an empty array outside evaluation mode and stays null until a header has been
    * read.
    */
   private BaseRecord[] records;
   /**
    * FIFO queue that readNextRecord drains before reading more from the stream; it is filled only
    * when the end-of-file record is read.
    */
   private ArrayList pendingRecords = new ArrayList();
   /**
    * Source stream for readNextRecord; while it is null, the first read fails inside readDWord and
    * surfaces as a ParseError.
    */
   private InputStream input = null;
   /**
    * Upper bound on a record's payload in bytes, checked after the 8-byte type and size prefix is
    * subtracted, so a size field of 65544 is the largest accepted.
    */
   int maxRecordSize = 65536;

   public EmfMetafileReader() {
   }

   /**
    * Writes y before x, the reverse of the order readPoint16 reads; each coordinate is truncated
    * to 16 bits by the short cast.
    */
   public static void writePointYX16(byte[] data, int offset, Point point) {
      writeInt16(data, offset, (short)point.y);
      writeInt16(data, offset + 2, (short)point.x);
   }

   /**
    * Combines two bytes low-first into a value from 0 to 65535; bytes FF FF give 65535 here but -1
    * from readInt16.
    */
   public static int readUInt16(byte[] data, int offset) {
      int low = readUnsignedByte(data, offset);
      int high = readUnsignedByte(data, offset + 1);
      return high << 8 | low;
   }

   /**
    * Only consecutive tag-15 records whose payload carries the escape magic form one sequence. The
    * first record that is not such an escape closes the sequence and turns it into one
    * EmfMetafile.
    */
   public static List<EmfMetafile> collectEnhancedMetafiles(Record[] source) {
      // Becomes true at the first qualifying escape record and false again once a non-escape
      // record has flushed the collected headers into a metafile.
      boolean inSequence = false;
      ArrayList<EscapeHeader> headers = new ArrayList<>();
      ArrayList<EmfMetafile> result = new ArrayList<>();

      for(Record record : source) {
         RawRecord2 raw = null;
         if (record instanceof RawRecord2) {
            raw = (RawRecord2)record;
         }

         // A record qualifies only when it is a RawRecord2, its tag is 15 and
         // EscapeHeader.hasMagic accepts its payload; any other record either closes an open
         // sequence or is passed over.
         if (raw != null && raw.tag == 15 && EscapeHeader.hasMagic(raw.payload)) {
            EscapeHeader header = new EscapeHeader(raw.payload);
            // A payload that has the magic but fails isValid aborts the whole scan with a
            // ParseError instead of ending the sequence.
            if (!header.isValid()) {
               throw new ParseError("META_ESCAPE_ENHANCED_METAFILE record contains invalid data.");
            }

            headers.add(header);
            inSequence = true;
         } else if (inSequence) {
            result.add(assembleEnhancedRecords(headers));
            // The list is reused for the next sequence; the metafile built just before reads from
            // its own newly allocated buffer, so clearing the headers does not touch it.
            headers.clear();
            inSequence = false;
         }
      }

      return result;
   }

   /**
    * Rounds up to the next multiple of 4 by adding the shortfall: 5 has remainder 1 and returns 8,
    * while 8 is returned unchanged.
    */
   public static int alignTo4(int value) {
      int remainder = value & 3;
      if (remainder == 0) {
         return value;
      } else {
         return value + 4 - remainder;
      }
   }

   /**
    * Stores the low byte at offset and the high byte at offset + 1, so 0x1234 is written as 34 12.
    */
   public static void writeInt16(byte[] data, int offset, short value) {
      data[offset] = (byte)value;
      data[offset + 1] = (byte)(value >> 8);
   }

   /**
    * Java bytes are signed, so 256 is added to negatives: 0xFF is held as -1 and returns 255.
    */
   public static int readUnsignedByte(byte[] data, int offset) {
      int value = data[offset];
      return value < 0 ? value + 256 : value;
   }

   /**
    * Reads red, green and blue from three consecutive bytes and ignores the fourth; the result is
    * opaque whatever the input.
    */
   public static Color readColor(byte[] data, int offset) {
      int red = readUnsignedByte(data, offset);
      int green = readUnsignedByte(data, offset + 1);
      int blue = readUnsignedByte(data, offset + 2);
      return new Color(red, green, blue, 255);
   }

   /**
    * Stores the four bytes lowest first; the unsigned shift on the top byte yields the same byte
    * as a signed shift once it is cast.
    */
   public static void writeInt32(byte[] data, int offset, int value) {
      data[offset] = (byte)value;
      data[offset + 1] = (byte)(value >> 8);
      data[offset + 2] = (byte)(value >> 16);
      data[offset + 3] = (byte)(value >>> 24);
   }

   /**
    * Writes x then y as 32-bit values over 8 bytes, the layout readPoint32 reads back.
    */
   public static void writePoint32(byte[] data, int offset, Point point) {
      writeInt32(data, offset, point.x);
      writeInt32(data, offset + 4, point.y);
   }

   /**
    * Each coordinate goes through readInt16 and is sign-extended, so bytes FF FF for x give -1.
    */
   public static Point readPoint16(byte[] data, int offset) {
      int x = readInt16(data, offset);
      int y = readInt16(data, offset + 2);
      return new Point(x, y);
   }

   /**
    * Joins the payloads of one escape sequence into a single buffer and parses that buffer as an
    * EmfMetafile. The first header carries the figures for the whole sequence: its flags field
    * must equal the number of collected headers, and its checksum field gives the total byte size.
    */
   private static EmfMetafile assembleEnhancedRecords(List<EscapeHeader> headers) {
      EscapeHeader first = headers.get(0);
      // A sequence with fewer or more records than the first header announces is rejected; for
      // example, flags of 3 with only 2 headers collected throws.
      if (headers.size() != first.flags) {
         throw new ParseError("Unexpected end of META_ESCAPE_ENHANCED_METAFILE records sequence.");
      } else {
         // Summed as a long so that several large payloads cannot overflow before the comparison
         // below.
         long available = 0L;

         for(EscapeHeader header : headers) {
            available += (long)header.payload.length;
         }

         // The declared total must be non-negative, must fit in an int for the array allocation,
         // and must not exceed the bytes actually present across all payloads.
         if (first.checksum < 0 || first.checksum > available || first.checksum > (long)Integer.MAX_VALUE) {
            throw new ParseError("Invalid size of a META_ESCAPE_ENHANCED_METAFILE record in the sequence.");
         }

         int totalSize = (int)first.checksum;
         byte[] buffer = new byte[totalSize];
         int position = 0;

         for(EscapeHeader header : headers) {
            // Each record contributes its own dataSize bytes from the start of its payload, and
            // this check stops a record from writing past the declared total. With two records of
            // 100 bytes and a total of 200 they land at positions 0 and 100; a total of 150 would
            // reject the second.
            if ((long)position + header.dataSize > (long)totalSize) {
               throw new ParseError("Invalid size of a META_ESCAPE_ENHANCED_METAFILE record in the sequence.");
            }

            System.arraycopy(header.payload, 0, buffer, position, (int)header.dataSize);
            position = (int)((long)position + header.dataSize);
         }

         // When the records supply fewer bytes than the declared total, the rest of the buffer
         // stays zero.
         return new EmfMetafile(new ByteArrayInputStream(buffer));
      }
   }

   // Reads a little-endian 32-bit value from the input stream.
   private int readDWord() throws IOException {
      int value = 0;

      for(int index = 0; index < 4; ++index) {
         // Each step shifts the value down a byte and puts the new byte in the top 8 bits, so the
         // first byte ends lowest: bytes 01 02 03 04 yield 0x04030201.
         value >>>= 8;
         int nextByte = this.input.read();
         // If the stream ends before four bytes are read, an IOException is thrown, which
         // readNextRecord wraps in a ParseError.
         if (nextByte < 0) {
            throw new IOException("Error reading DWORD");
         }

         value |= nextByte << 24;
      }

      return value;
   }

   /**
    * Reads width then height as signed 32-bit values and passes them to the PdfPlaceholder
    * constructor in that order.
    */
   public static PdfPlaceholder readSize32(byte[] data, int offset) {
      int width = readInt32(data, offset);
      int height = readInt32(data, offset + 4);
      return new PdfPlaceholder(width, height);
   }

   /**
    * Stored as left, top, right, bottom, with right and bottom computed as x plus width and y plus
    * height; readRectangle32 reverses this.
    */
   public static void writeRectangle32(byte[] data, int offset, Rectangle rectangle) {
      writeInt32(data, offset, rectangle.x);
      writeInt32(data, offset + 4, rectangle.y);
      writeInt32(data, offset + 8, rectangle.x + rectangle.width);
      writeInt32(data, offset + 12, rectangle.y + rectangle.height);
   }

   /**
    * Converts edge coordinates back to origin and extent, so left 10 and right 30 give width 20; a
    * right edge smaller than the left edge yields a negative width.
    */
   public static Rectangle readRectangle16(byte[] data, int offset) {
      int left = readInt16(data, offset);
      int top = readInt16(data, offset + 2);
      int right = readInt16(data, offset + 4);
      int bottom = readInt16(data, offset + 6);
      return new Rectangle(left, top, right - left, bottom - top);
   }

   /**
    * Same edge layout as writeRectangle32, but each value is truncated to 16 bits by the short
    * cast, so coordinates outside -32768 to 32767 wrap.
    */
   public static void writeRectangle16(byte[] data, int offset, Rectangle rectangle) {
      writeInt16(data, offset, (short)rectangle.x);
      writeInt16(data, offset + 2, (short)rectangle.y);
      writeInt16(data, offset + 4, (short)(rectangle.x + rectangle.width));
      writeInt16(data, offset + 6, (short)(rectangle.y + rectangle.height));
   }

   /**
    * Fills four bytes: red, green, blue, then a zero byte; the color's alpha is not stored, and
    * readColor ignores the fourth byte.
    */
   public static void writeColor(byte[] data, int offset, Color color) {
      data[offset++] = (byte)color.getRed();
      data[offset++] = (byte)color.getGreen();
      data[offset++] = (byte)color.getBlue();
      data[offset++] = 0;
   }

   /**
    * Reads six little-endian floats in the order the AffineTransform constructor takes them: scale
    * x, shear y, shear x, scale y, translate x, translate y.
    */
   public static AffineTransform readTransform(byte[] data, int offset) {
      // ByteBuffer.wrap throws IndexOutOfBoundsException if fewer than 24 bytes remain after
      // offset.
      ByteBuffer buffer = ByteBuffer.wrap(data, offset, 24).order(ByteOrder.LITTLE_ENDIAN);
      float m00 = buffer.getFloat();
      float m10 = buffer.getFloat();
      float m01 = buffer.getFloat();
      float m11 = buffer.getFloat();
      float m02 = buffer.getFloat();
      float m12 = buffer.getFloat();
      return new AffineTransform(m00, m10, m01, m11, m02, m12);
   }

   /**
    * Reads x then y as signed 32-bit values over 8 bytes, matching writePoint32.
    */
   public static Point readPoint32(byte[] data, int offset) {
      int x = readInt32(data, offset);
      int y = readInt32(data, offset + 4);
      return new Point(x, y);
   }

   /**
    * Writes x before y, the order readPoint16 reads; each coordinate is truncated to 16 bits.
    */
   public static void writePoint16(byte[] data, int offset, Point point) {
      writeInt16(data, offset, (short)point.x);
      writeInt16(data, offset + 2, (short)point.y);
   }

   /**
    * Assembles four bytes lowest first; the top byte shifted by 24 sets the sign bit, so FF FF FF
    * FF returns -1.
    */
   public static int readInt32(byte[] data, int offset) {
      int byte0 = readUnsignedByte(data, offset++);
      int byte1 = readUnsignedByte(data, offset++);
      int byte2 = readUnsignedByte(data, offset++);
      int byte3 = readUnsignedByte(data, offset);
      return byte0 | byte1 << 8 | byte2 << 16 | byte3 << 24;
   }

   /**
    * The short cast sign-extends, so bytes 00 80 give -32768, whereas readUInt16 gives 32768.
    */
   public static short readInt16(byte[] data, int offset) {
      int low = readUnsignedByte(data, offset);
      int high = readUnsignedByte(data, offset + 1);
      return (short)(low | high << 8);
   }

   /**
    * Writes width then height, the order readSize32 reads them.
    */
   public static void writeSize32(byte[] data, int offset, Dimension size) {
      writeInt32(data, offset, size.width);
      writeInt32(data, offset + 4, size.height);
   }

   /**
    * Writes the fields in the same order readTransform reads them, so a transform survives a round
    * trip except that each double is narrowed to float.
    */
   public static void writeTransform(byte[] data, int offset, AffineTransform transform) {
      ByteBuffer buffer = ByteBuffer.wrap(data, offset, 24).order(ByteOrder.LITTLE_ENDIAN);
      buffer.putFloat((float)transform.getScaleX());
      buffer.putFloat((float)transform.getShearY());
      buffer.putFloat((float)transform.getShearX());
      buffer.putFloat((float)transform.getScaleY());
      buffer.putFloat((float)transform.getTranslateX());
      buffer.putFloat((float)transform.getTranslateY());
   }

   /**
    * Writes height before width, the reverse of writeSize32; each value is truncated to 16 bits.
    */
   public static void writeSize16(byte[] data, int offset, Dimension size) {
      writeInt16(data, offset, (short)size.height);
      writeInt16(data, offset + 2, (short)size.width);
   }

   /**
    * Widening each byte to long before shifting keeps the result unsigned: FF FF FF FF gives
    * 4294967295, where readInt32 gives -1.
    */
   public static long readUInt32(byte[] data, int offset) {
      long byte0 = (long)readUnsignedByte(data, offset++);
      long byte1 = (long)readUnsignedByte(data, offset++);
      long byte2 = (long)readUnsignedByte(data, offset++);
      long byte3 = (long)readUnsignedByte(data, offset);
      return byte0 | byte1 << 8 | byte2 << 16 | byte3 << 24;
   }

   /**
    * Reads left, top, right and bottom and converts them to origin and extent, the inverse of
    * writeRectangle32.
    */
   public static Rectangle readRectangle32(byte[] data, int offset) {
      int left = readInt32(data, offset);
      int top = readInt32(data, offset + 4);
      int right = readInt32(data, offset + 8);
      int bottom = readInt32(data, offset + 12);
      return new Rectangle(left, top, right - left, bottom - top);
   }

   /**
    * Must be called before readNextRecord; a null stream is refused with InvalidParameterException
    * rather than ParseError. Calling it again switches streams but keeps records and the pending
    * queue.
    */
   public final void setInput(InputStream stream) throws ParseError {
      if (stream == null) {
         throw new InvalidParameterException("stream cannot be null");
      } else {
         this.input = stream;
      }
   }

   /**
    * Returns the next record, serving queued records first. Otherwise it reads the type and size
    * prefix and then the payload, builds the record class for the type, and lets that record parse
    * the payload. A header triggers building the extra records, and the end-of-file record is
    * deferred behind them.
    */
   public final BaseRecord readNextRecord() throws ParseError {
      // While queued records remain, the stream is not touched; the end-of-file record is the last
      // entry handed out.
      if (!this.pendingRecords.isEmpty()) {
         BaseRecord pending = (BaseRecord)this.pendingRecords.get(0);
         this.pendingRecords.remove(0);
         return pending;
      } else {
         try {
            BaseRecord record = null;
            int recordType = this.readDWord();
            // The size field counts the whole record including its 8-byte prefix, so 8 is
            // subtracted to get the payload length; a size field of 8 gives an empty payload.
            int dataSize = this.readDWord();
            dataSize -= 8;
            // A size field below 8, or a payload above maxRecordSize, skips the allocation and
            // throws.
            if (dataSize >= 0 && dataSize <= this.maxRecordSize) {
               byte[] data = new byte[dataSize];
               int offset = 0;
               int remaining = dataSize;

               int bytesRead;
               // Loops because InputStream.read may return fewer bytes than requested. bytesRead
               // starts at 1 so the loop is entered, and an end of stream (-1) becomes 0, which
               // ends it. After a short read the unfilled tail of data stays zero.
               for(bytesRead = 1; remaining > 0 && bytesRead > 0; remaining -= bytesRead) {
                  bytesRead = this.input.read(data, offset, remaining);
                  if (bytesRead < 0) {
                     bytesRead = 0;
                  }

                  offset += bytesRead;
               }

               switch(recordType) {
                  case 1 -> record = new EmfHeader();
                  case 2 -> record = new IndexedApplyCountRecord();
                  case 3 -> record = new ColorRecord();
                  case 4 -> record = new PolylineRecord();
                  case 5 -> record = new PolygonRecord5();
                  case 6 -> record = new PolygonRecord6();
                  case 7 -> record = new SelectRecord();
                  case 8 -> record = new ThicknessRecord();
                  case 9 -> record = new ColorRecord2();
                  case 10 -> record = new ViewBox();
                  case 11 -> record = new SelectObjectRecord3();
                  case 12 -> record = new SelectObjectRecord();
                  case 13 -> record = new OriginRecord();
                  case 14 -> record = new EofPaletteRecord();
                  case 15 -> record = new ColorPointRecord2();
                  case 16 -> record = new IntValueRecord();
                  case 17 -> record = new PolygonRecord3();
                  case 18 -> record = new SaveDcRecord();
                  case 19 -> record = new IntValueRecord3();
                  case 20 -> record = new SetIntegerRecord();
                  case 21 -> record = new Record21();
                  case 22 -> record = new FixedValueRecord();
                  case 23 -> record = new TextRecord4();
                  case 24 -> record = new ClipRecord4();
                  case 25 -> record = new ValueRecord();
                  case 26 -> record = new IndexedApplyRecord();
                  case 27 -> record = new MoveToRecord();
                  case 28 -> record = new NopRecord();
                  case 29 -> record = new FunctionApplyRecord();
                  case 30 -> record = new NormalizedRectRecord();
                  case 31 -> record = new LayoutRecord();
                  case 32 -> record = new FourIntRecord32();
                  case 33 -> record = new ClosePathRecord2();
                  case 34 -> record = new IntRecord2();
                  case 35 -> record = new TransformRecord();
                  case 36 -> record = new ModifyTransformRecord();
                  case 37 -> record = new IntRecord3();
                  case 38 -> record = new ColorFillRecord();
                  case 39 -> record = new ImageRecord3();
                  case 40 -> record = new IntRecord();
                  case 41 -> record = new ArcRecord3();
                  case 42 -> record = new EllipseRecord();
                  case 43 -> record = new PathRecord();
                  case 44 -> record = new RoundRectRecord2();
                  case 45 -> record = new PaintRecord();
                  case 46 -> record = new ArcRecord2();
                  case 47 -> record = new PieRecord();
                  case 48 -> record = new IntFieldRecord();
                  case 49 -> record = new PaletteRecord();
                  case 50 -> record = new PaletteRecord2();
                  case 51 -> record = new PairedIntRecord();
                  case 52 -> record = new Record52();
                  case 53 -> record = new ColorPointRecord();
                  case 54 -> record = new PointRecord();
                  case 55 -> record = new SetTextAlignRecord();
                  case 56 -> record = new PolygonRecord4();
                  case 57 -> record = new SetStateRecord();
                  case 58 -> record = new MiterLimitRecord();
                  case 59 -> record = new PathStartRecord();
                  case 60 -> record = new ClipDisableRecord();
                  case 61 -> record = new ClosePathRecord();
                  case 62 -> record = new SaveStateRecord();
                  case 63 -> record = new ResetRecord2();
                  case 64 -> record = new ResetClipRecord();
                  case 65 -> record = new PathWindingRecord();
                  case 66 -> record = new WmfRecord66();
                  case 67 -> record = new PathDrawRecord();
                  case 68 -> record = new ClearStateRecord();
                  case 70 -> record = new CommentRecord();
                  case 71 -> record = new ImageRecord();
                  case 72 -> record = new StrokeOutlineRecord();
                  case 73 -> record = new ObjectStubRecord();
                  case 74 -> record = new ClipRegionRecord2();
                  case 75 -> record = new ClipRecord3();
                  case 76 -> record = new DibBitmapRecord2();
                  case 77 -> record = new BlitRecord();
                  case 78 -> record = new ImageRecord2();
                  case 79 -> record = new RegionRecord();
                  case 80 -> record = new ClipRecord();
                  case 81 -> record = new ParseState();
                  case 82 -> record = new ExtTextOutRecord2();
                  case 83 -> record = new TerminalCodedRecord();
                  case 84 -> record = new WmfRecord84();
                  case 85 -> record = new SelectObjectRecord4();
                  case 86 -> record = new PolyRecord();
                  case 87 -> record = new AlphaRecord();
                  case 88 -> record = new PolygonRecord();
                  case 89 -> record = new PolygonRecord2();
                  case 90 -> record = new SelectObjectRecord2();
                  case 91 -> record = new IndexedRecord2();
                  case 92 -> record = new PointArrayRecord2();
                  case 93 -> record = new ExtRecord();
                  case 94 -> record = new NullRecord();
                  case 95 -> record = new DibBitmapRecord();
                  case 96 -> record = new FlagRecord96();
                  case 97 -> record = new ExtendedPolyPolygonRecord();
                  case 98 -> record = new MarkerRecord();
                  case 114 -> record = new DrawImageRecord();
                  case 115 -> record = new SpecialRecord();
                  // Any type not listed, 69 among them, becomes a NameMatchSelector that keeps its type
                  // number.
                  default -> record = new NameMatchSelector(recordType);
               }

               // The record parses from offset 0 over the full payload length, including any zero
               // tail left by a short read.
               record.read(data, 0, dataSize);
               if (record instanceof EmfHeader) {
                  // In evaluation mode, records drawing the header's description lines are queued after the header.
                  if (ProviderFactory.getDefaultProvider() == LicenseType.Evaluation) {
                     EmfHeader header = (EmfHeader)record;
                     // Per-axis ratio of device size to frame size; each frame value is divided by
                     // 100 and then scaled, so a frame x of 500 with a ratio of 2.0 gives frameX
                     // 10.
                     double scaleX = header.deviceSize.getWidth() / header.frameSize.getWidth();
                     double scaleY = header.deviceSize.getHeight() / header.frameSize.getHeight();
                     float frameX = (float)(header.frame.getX() / 100.0 * scaleX);
                     float frameY = (float)(header.frame.getY() / 100.0 * scaleY);
                     float frameWidth = (float)(header.frame.getWidth() / 100.0 * scaleX);
                     float frameHeight = (float)(header.frame.getHeight() / 100.0 * scaleY);
                     // The twelve fixed records built here fill slots 0 to 11 of records in the
                     // order assigned below, which differs from the order they are created in.
                     PolygonRecord3 polygonRecord = new PolygonRecord3();
                     polygonRecord.value = 8;
                     SelectObjectRecord selectObject = new SelectObjectRecord();
                     selectObject.point = new Point((int)frameX, (int)frameY);
                     SelectObjectRecord3 selectObject3 = new SelectObjectRecord3();
                     selectObject3.composite = new PdfPlaceholder((int)frameWidth, (int)frameHeight);
                     ViewBox selectRecord = new ViewBox();
                     selectRecord.point = new Point(0, 0);
                     ColorRecord2 colorRecord = new ColorRecord2();
                     colorRecord.composite = new PdfPlaceholder(320, 240);
                     TransformRecord transformRecord = new TransformRecord();
                     transformRecord.transform = new AffineTransform();
                     ClipRecord3 clipRecord = new ClipRecord3();
                     clipRecord.region = null;
                     clipRecord.mode = 5;
                     SaveDcRecord saveDc = new SaveDcRecord();
                     saveDc.value = 1;
                     ClipRecord4 colorClip = new ClipRecord4();
                     colorClip.color = new Color(255, 160, 200, 255);
                     IntRecord3 intRecord = new IntRecord3();
                     intRecord.value = -2147483631;
                     FixedValueRecord fixedValue = new FixedValueRecord();
                     fixedValue.value = 30;
                     SetIntegerRecord setInteger = new SetIntegerRecord();
                     setInteger.value = 13;
                     // Twelve fixed slots, then one text record per description line; with no
                     // descriptions, only the twelve fixed records are queued.
                     this.records = new BaseRecord[header.descriptions.length + 12];
                     this.records[0] = polygonRecord;
                     this.records[1] = transformRecord;
                     this.records[2] = selectRecord;
                     this.records[3] = colorRecord;
                     this.records[4] = selectObject;
                     this.records[5] = selectObject3;
                     this.records[6] = clipRecord;
                     this.records[7] = saveDc;
                     this.records[8] = colorClip;
                     this.records[9] = intRecord;
                     this.records[10] = fixedValue;
                     this.records[11] = setInteger;
                     // Glyph widths are measured with the plain font of entry 11 in
                     // RenderContext.fontTable; the cast requires that entry to be a FontBuilder.
                     FontBuilder fontBuilder = (FontBuilder)RenderContext.fontTable[11];
                     // The identity transform with antialiasing and fractional metrics both off.
                     FontRenderContext renderContext = new FontRenderContext(null, false, false);

                     for(int line = 0; line < header.descriptions.length; ++line) {
                        WmfRecord84 textRecord = new WmfRecord84();
                        TextRecord2 text = textRecord.text = new TextRecord2();
                        text.text = header.descriptions[line];
                        GlyphVector glyphs = fontBuilder.plainFont.createGlyphVector(renderContext, header.descriptions[line].toCharArray());
                        // One width per character, where glyph i's logical-bounds width is stored
                        // for character i.
                        textRecord.text.values = new int[header.descriptions[line].length()];

                        for(int glyph = 0; glyph < textRecord.text.values.length; ++glyph) {
                           textRecord.text.values[glyph] = glyphs.getGlyphLogicalBounds(glyph).getBounds().width;
                        }

                        // Lines sit 14 units apart around y 120, and the offset uses integer
                        // division. With three lines the block starts at 120 - 42 / 2 = 99, giving
                        // y values 99, 113 and 127.
                        textRecord.text.point = new Point(160, 120 - 14 * header.descriptions.length / 2 + 14 * line);
                        textRecord.text.bounds = new Rectangle(150, 120 - 14 * header.descriptions.length / 2 + 14 * line, 20, 14);
                        textRecord.flags = 2;
                        textRecord.scaleX = 1.0F;
                        textRecord.scaleY = 1.0F;
                        // The outer bounds cover the whole block: x 150 and width 20, from the
                        // first line's y with a height of 14 per line, so three lines give y 99
                        // and height 42.
                        textRecord.bounds = new Rectangle(150, 120 - header.descriptions.length * 14 / 2, 20, header.descriptions.length * 14);
                        this.records[line + 12] = textRecord;
                     }

                     // The header's record count grows by the number of queued records so that the
                     // count includes them.
                     header.recordCount = header.recordCount + this.records.length;
                  } else {
                     // Outside evaluation mode records is still reset to an empty array, so the
                     // end-of-file branch queues only the end-of-file record.
                     this.records = new BaseRecord[0];
                  }
               } else if (record instanceof EofPaletteRecord) {
                  // At the end-of-file record, the extra header records are queued first and the
                  // end-of-file record last. The first entry is returned now and later calls drain
                  // the rest. With no extra records, the end-of-file record itself comes straight
                  // back.
                  Collections.addAll(this.pendingRecords, this.records);
                  this.pendingRecords.add(record);
                  record = (BaseRecord)this.pendingRecords.get(0);
                  this.pendingRecords.remove(0);
               }

               return record;
            } else {
               throw new ParseError("Error reading file.");
            }
         } catch (Exception e) {
            // Wraps every failure, including stream IOExceptions, the size check's own ParseError
            // and runtime exceptions from record parsing, into a ParseError that keeps the cause.
            throw new ParseError("Error reading Emf metafile", e);
         }
      }
   }
}
