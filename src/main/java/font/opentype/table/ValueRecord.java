/*
 * Reads one positioning value record. Flags in valueFormat select which 16-bit fields are present,
 * and these are read in flag order starting at the record's offset. Up to four device table
 * offsets follow, and their tables are loaded as DeviceTable objects. restorePosition returns the
 * reader to the end of the record after those loads, which seek elsewhere.
 */
package font.opentype.table;

import app.array.ArgumentOutOfRangeException;
import app.collect.ObjectUtil;

public class ValueRecord extends OffsetTable {
   private int xPlacement;
   private int yAdvance;
   private int xAdvance;
   private int yPlacement;
   private DeviceTable xPlaDevice = null;
   private DeviceTable yPlaDevice = null;
   private DeviceTable xAdvDevice = null;
   private DeviceTable yAdvDevice = null;
   private int valueFormat;
   private long baseOffset;
   private boolean restorePosition;

   ValueRecord(int valueFormat, long offset, long baseOffset, boolean restorePosition) {
      super(offset);
      // A valueFormat that converts to 0 is rejected, because such a record would have no fields.
      if (ObjectUtil.castToUnsigned(Integer.valueOf(valueFormat), 8) == 0) {
         throw new ArgumentOutOfRangeException("ValueFormat passed for ValueRecord table must not be 0");
      } else {
         this.valueFormat = valueFormat;
         this.baseOffset = baseOffset;
         this.restorePosition = restorePosition;
      }
   }

   @Override
   void readBody(FontDataReader reader, Class<? extends Object> type) {
      if (reader.readPosition() != ObjectUtil.castToUnsignedLong(Long.valueOf(this.offset), 10)) {
         reader.seek(ObjectUtil.toUnsignedLong(this.offset, 10));
      }

      // The fields sit one after another in the stream, so only the flagged ones are read, in this
      // fixed order. With valueFormat 5, xPlacement and then xAdvance are read, four bytes in all,
      // and the other fields keep their values.
      if ((ObjectUtil.toUnsigned(Integer.valueOf(this.valueFormat), 8) & ObjectUtil.toUnsigned(Integer.valueOf(1), 8)) != 0) {
         this.xPlacement = reader.readUInt16();
      }

      if ((ObjectUtil.toUnsigned(Integer.valueOf(this.valueFormat), 8) & ObjectUtil.toUnsigned(Integer.valueOf(2), 8)) != 0) {
         this.yPlacement = reader.readUInt16();
      }

      if ((ObjectUtil.toUnsigned(Integer.valueOf(this.valueFormat), 8) & ObjectUtil.toUnsigned(Integer.valueOf(4), 8)) != 0) {
         this.xAdvance = reader.readUInt16();
      }

      if ((ObjectUtil.toUnsigned(Integer.valueOf(this.valueFormat), 8) & ObjectUtil.toUnsigned(Integer.valueOf(8), 8)) != 0) {
         this.yAdvance = reader.readUInt16();
      }

      // offsets of the device tables, relative to baseOffset
      int xPlaFlag = ObjectUtil.toUnsigned(this.valueFormat, 8) & ObjectUtil.toUnsigned(16, 8);
      int yAdvOffset = 0;
      int xPlaOffset;
      if (xPlaFlag != 0) {
         xPlaOffset = ObjectUtil.toUnsigned(reader.readUInt16(), 8);
      } else {
         xPlaOffset = 0;
      }

      int yPlaOffset;
      if ((ObjectUtil.toUnsigned(Integer.valueOf(this.valueFormat), 8) & ObjectUtil.toUnsigned(Integer.valueOf(32), 8)) != 0) {
         yPlaOffset = ObjectUtil.toUnsigned(reader.readUInt16(), 8);
      } else {
         yPlaOffset = 0;
      }

      int xAdvOffset;
      if ((ObjectUtil.toUnsigned(Integer.valueOf(this.valueFormat), 8) & ObjectUtil.toUnsigned(Integer.valueOf(64), 8)) != 0) {
         xAdvOffset = ObjectUtil.toUnsigned(reader.readUInt16(), 8);
      } else {
         xAdvOffset = 0;
      }

      if ((ObjectUtil.toUnsigned(Integer.valueOf(this.valueFormat), 8) & ObjectUtil.toUnsigned(Integer.valueOf(-128), 8)) != 0) {
         yAdvOffset = ObjectUtil.toUnsigned(reader.readUInt16(), 8);
      }

      // The position after the last offset is the end of this record, and it is saved before the
      // device loads move the reader.
      long savedPosition;
      if (this.restorePosition) {
         savedPosition = reader.readPosition();
      } else {
         savedPosition = 0L;
      }

      // A zero offset means there is no device table. Otherwise, with baseOffset 200 and offset
      // 12, the table is loaded from 212.
      if (xPlaOffset != 0) {
         this.xPlaDevice = OffsetTable.load(new DeviceTable(this.baseOffset + xPlaOffset), reader, DeviceTable.class);
      }

      if (yPlaOffset != 0) {
         this.yPlaDevice = OffsetTable.load(new DeviceTable(this.baseOffset + yPlaOffset), reader, DeviceTable.class);
      }

      if (xAdvOffset != 0) {
         this.xAdvDevice = OffsetTable.load(new DeviceTable(this.baseOffset + xAdvOffset), reader, DeviceTable.class);
      }

      if (yAdvOffset != 0) {
         this.yAdvDevice = OffsetTable.load(new DeviceTable(this.baseOffset + yAdvOffset), reader, DeviceTable.class);
      }

      // A saved position of 0, which is also its value when restorePosition is false, leaves the
      // reader wherever the last device load ended.
      if (savedPosition != 0L) {
         reader.seek(savedPosition);
      }

   }
}
