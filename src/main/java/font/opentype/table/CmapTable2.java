/*
 * Holds a font's character-to-glyph mapping subtables in lists keyed by platform and encoding id,
 * where one pair can collect several entries. Entries come from addSubtable, including the three
 * defaults that the font constructor adds, or from loadFromStream, which parses the record
 * directory and the subtables from the font data. getPrimaryMapping picks one mapping by a fixed
 * preference and caches it, and selectEncoding overrides that choice. When the table is in memory,
 * writeTo rebuilds the table bytes from every entry.
 */
package font.opentype.table;

import app.array.StringUtil;
import app.collections.dictionary.ChainedDictionary;
import app.collections.dictionary.ObjectList;
import app.collections.dictionary.SortedList;
import app.files.stream.ByteArrayStream;

/**
 * This object represents "cmap" table
 */
public class CmapTable2 extends FontTableSegment {
   /**
    * Set by getPrimaryMapping or selectEncoding. It stays null until a mapping is found, so a
    * search that finds nothing runs again on the next call.
    */
   private GlyphInfo cachedMapping = null;
   private String keyPattern = "{0}_{1}";
   /**
    * Entry lists keyed by makeKey; addSubtable and loadFromStream append to a pair's list and
    * never replace it.
    */
   private ChainedDictionary<String, ObjectList<CmapTable2.CmapEntry>> subtablesByKey = new ChainedDictionary<String, ObjectList<CmapEntry>>();

   /**
    * Registers default entries for platform/encoding 0/3, 1/0 and 3/1, each with a fresh
    * Format4Subtable. These are the pairs applyOffset touches.
    */
   public CmapTable2(TrueTypeFont4 font, TrueTypeFont3 record) {
      super(font, record);
      // The third argument fills the language slot. The value 4 matches the format of the
      // Format4Subtable that each CmapEntry starts with, because loadFromStream also stores the
      // format in that slot.
      this.addSubtable(0, 3, 4);
      this.addSubtable(1, 0, 4);
      this.addSubtable(3, 1, 4);
   }

   /**
    * Formats the two ids into keyPattern, so each platform and encoding pair maps to a single key.
    */
   private String makeKey(int platformId, int encodingId) {
      return StringUtil.format(this.keyPattern, platformId, encodingId);
   }

   /**
    * Registers no default entries; the content comes only from what loadFromStream parses.
    */
   CmapTable2(ParseNode node, long offset, long length, long checksum) {
      super(node, offset, length, checksum);
   }

   @Override
   final void beforeLoad(FontDataReader reader) {
      super.beforeLoad(reader);
   }

   public void addSubtable(int platformId, int encodingId, int languageId) {
      CmapTable2.CmapEntry entry = new CmapTable2.CmapEntry(platformId, encodingId, languageId, this);
      String key = this.makeKey(platformId, encodingId);
      if (!this.subtablesByKey.containsKey(key)) {
         this.subtablesByKey.put(key, new ObjectList<CmapEntry>());
      }

      this.subtablesByKey.get(key).add3(entry);
   }

   /**
    * Loads the table first, then returns the cached choice if there is one. Otherwise it ranks
    * mappings by getWidth and getHeight. Width 0 with height 4, and width 3 with height 0 or 10,
    * go to the front. Width 0 with other heights, width 2, and width 3 with height 1 or 4 go to
    * the back, and the rest are dropped. Width 3 with height 0 or 10 also ends the scan at once.
    * The first candidate wins, so (3,1) followed by (0,4) gives (0,4); with no candidates, null is
    * returned.
    */
   public GlyphInfo getPrimaryMapping() {
      this.ensureLoaded();
      if (this.cachedMapping != null) {
         return this.cachedMapping;
      } else {
         boolean found = false;
         ObjectList<GlyphInfo> candidates = new ObjectList<GlyphInfo>();
         for(String key : this.subtablesByKey.keys()) {
            for(CmapTable2.CmapEntry entry : this.subtablesByKey.get(key)) {
               GlyphInfo mapping = entry.mapping;

               switch(mapping.getWidth()) {
               case 0:
                  if (mapping.getHeight() == 4) {
                     candidates.insertAt(0, mapping);
                  } else {
                     candidates.add3(mapping);
                  }
                  break;
               case 2:
                  candidates.add3(mapping);
                  break;
               case 3:
                  if ((mapping.getHeight() & '\uffff') == 0) {
                     candidates.insertAt(0, mapping);
                     found = true;
                  } else if ((mapping.getHeight() & '\uffff') == 1) {
                     candidates.add3(mapping);
                  } else if ((mapping.getHeight() & '\uffff') == 10) {
                     candidates.insertAt(0, mapping);
                     found = true;
                  } else if ((mapping.getHeight() & '\uffff') == 4) {
                     candidates.add3(mapping);
                  }
               }

               if (found) {
                  break;
               }
            }

            if (found) {
               break;
            }
         }

         if (candidates.size() > 0) {
            this.cachedMapping = candidates.getAt(0);
         }

         return this.cachedMapping;
      }
   }

   /**
    * Makes the first mapping of the platform and encoding pair the primary mapping; an unknown
    * pair leaves the primary mapping as it is.
    */
   public void selectEncoding(int platformId, int encodingId) {
      GlyphInfo[] mappings = this.getMappings(platformId, encodingId);
      if (mappings.length > 0) {
         this.cachedMapping = mappings[0];
      }
   }

   /**
    * Loads first, then copies the pair's mappings into a new array in insertion order; an unknown
    * pair gives an empty array.
    */
   public GlyphInfo[] getMappings(int platformId, int encodingId) {
      this.ensureLoaded();
      String key = this.makeKey(platformId, encodingId);
      if (!this.subtablesByKey.containsKey(key)) {
         return new GlyphInfo[0];
      } else {
         CmapTable2.CmapEntry[] entries = this.subtablesByKey
            .get(key)
            .toArray(new CmapTable2.CmapEntry[0]);
         ObjectList<GlyphInfo> mappings = new ObjectList<GlyphInfo>();

         for(CmapTable2.CmapEntry entry : entries) {
            mappings.add3(entry.mapping);
         }

         return mappings.toArray(new GlyphInfo[0]);
      }
   }

   /**
    * Does nothing more when the table is in memory. Otherwise it skips the version, reads the
    * subtable count, and for each 8-byte record jumps to its subtable, parses it by format and
    * jumps back.
    */
   @Override
   final void loadFromStream(FontDataReader reader) {
      super.loadFromStream(reader);
      if (!this.isInMemory()) {
         // Offsets are unsigned 32-bit values, so they are masked into a long.
         long tableOffset = this.getOffset() & 4294967295L;
         reader.seek(tableOffset);
         reader.readUInt16();
         int subtableCount = reader.readUInt16() & '\uffff';

         for (int i = 0; i < (subtableCount & '\uffff'); ++i) {
            int platformId = reader.readUInt16() & '\uffff';
            int encodingId = reader.readUInt16() & '\uffff';
            long subtableOffset = reader.readUInt32() & 4294967295L;
            // Restored at the end of each pass so the next record is read in sequence, even when
            // the subtable is skipped.
            long returnPosition = reader.readPosition();
            reader.seek((this.getOffset() & 4294967295L) + (subtableOffset & 4294967295L));
            int format = reader.readUInt16() & '\uffff';
            int formatValue = format & '\uffff';
            // Formats above 6 carry a second 16-bit field after the format word; it is skipped
            // here so that readFrom starts after it.
            if (formatValue > 6) {
               reader.readUInt16();
            }

            CmapTable2.CmapEntry entry = null;
            GlyphInfo subtable = null;
            // Formats with no case here, such as 14, leave subtable null and add no entry.
            switch(format) {
               case 0:
                  subtable = new ByteClassDefSubtable(platformId, encodingId, this);
                  break;
               case 2:
                  subtable = new HstemOperator(platformId, encodingId, this);
                  break;
               case 4:
                  subtable = new Format4Subtable(platformId, encodingId, this);
                  break;
               case 6:
                  subtable = new CmapSubtable(platformId, encodingId, this);
                  break;
               case 8:
                  subtable = new ViewerPreferences(platformId, encodingId, this);
                  break;
               case 10:
                  subtable = new CharacterMap(platformId, encodingId, this);
                  break;
               case 12:
                  subtable = new RangeCmap(platformId, encodingId, this);
            }

            if (subtable != null) {
               subtable.readFrom(reader);
               // The format value goes into the language slot. The Format4Subtable made by the
               // constructor is replaced by the parsed subtable.
               entry = new CmapTable2.CmapEntry(platformId, encodingId, formatValue, this);
               entry.mapping = subtable;
               String key = this.makeKey(platformId, encodingId);
               if (!this.subtablesByKey.containsKey(key)) {
                  this.subtablesByKey.put(key, new ObjectList<CmapEntry>());
               }

               this.subtablesByKey.get(key).add3(entry);
            }

            reader.seek(returnPosition);
         }
      }
   }

   /**
    * When in memory, rebuilds the bytes as a 4-byte header, one 8-byte record per entry, then each
    * entry's data in the same order; otherwise the base class handles it.
    */
   @Override
   final void writeTo(byte[][] buffers, long[] lengths, long[] values) {
      if (this.isInMemory()) {
         ByteArrayStream stream = new ByteArrayStream();

         try {
            BinaryWriter writer = new BinaryWriter(stream, true);

            try {
               ObjectList<CmapTable2.CmapEntry> ordered = new ObjectList<CmapTable2.CmapEntry>();
               SortedList<String, ObjectList<CmapTable2.CmapEntry>> sorted = new SortedList<String, ObjectList<CmapTable2.CmapEntry>>();

               // Entries are gathered in the key order that SortedList gives, then in insertion
               // order within each key. The records and the data below both use that order, so the
               // offsets line up.
               for(String key : this.subtablesByKey.keys()) {
                  sorted.add(key, this.subtablesByKey.get(key));
               }

               for(String key : sorted.keys()) {
                  for(CmapTable2.CmapEntry entry : sorted.get(key)) {
                     ordered.add3(entry);
                  }
               }

               CmapTable2.CmapEntry[] entries = ordered.toArray(new CmapTable2.CmapEntry[0]);
               byte version = 0;
               writer.writeUShortMasked(version);
               writer.writeUShortMasked(entries.length);
               int dataOffset = 0;

               for(int i = 0; i < entries.length; ++i) {
                  CmapTable2.CmapEntry entry = entries[i];
                  byte[][] dataHolder = new byte[][]{entry.data};
                  long[] lengthHolder = new long[]{entry.length};
                  // loadFrom returns new data and a new length through the one-element holder
                  // arrays. They must be filled before the length feeds the next offset.
                  entry.mapping.loadFrom(dataHolder, lengthHolder);
                  entry.data = dataHolder[0];
                  entry.length = lengthHolder[0];
                  writer.writeUShortMasked(entries[i].getPlatformId());
                  writer.writeUShortMasked(entries[i].getEncodingId());
                  // The offset is counted from the table start: 4 for the header, 8 per record,
                  // plus all earlier data. For example, three entries whose first two data lengths
                  // are 20 and 30 get offsets 28, 48 and 78.
                  writer.writeUInt32Value(4 + (entries.length << 3) + dataOffset);
                  dataOffset += (int)entries[i].length;
               }

               for(int i = 0; i < entries.length; ++i) {
                  writer.writeBytes(entries[i].data);
               }

               lock(writer, stream, buffers, lengths, values);
            } finally {
               writer.dispose();
            }
         } finally {
            stream.dispose();
         }
      } else {
         super.writeTo(buffers, lengths, values);
      }
   }

   /**
    * Passes offset and length to the mapping of every entry under the three pairs that the
    * constructor registers; mappings under any other pair keep their state.
    */
   public void applyOffset(int offset, int length) {
      for(String key : this.subtablesByKey.keys()) {
         for(CmapTable2.CmapEntry entry : this.subtablesByKey.get(key)) {
            if (entry.getPlatformId() == 0 && entry.getEncodingId() == 3
               || entry.getPlatformId() == 1 && entry.getEncodingId() == 0
               || entry.getPlatformId() == 3 && entry.getEncodingId() == 1) {
               entry.mapping.applyOffset(offset, length);
            }
         }
      }
   }

   /**
    * Holds the three ids of one record, fixed at construction. Only the platform and encoding ids
    * have getters and reach the written table.
    */
   public abstract static class CmapEntryKey {
      private int platformId;
      private int encodingId;
      private int languageId;

      CmapEntryKey(int platformId, int encodingId, int languageId) {
         this.platformId = platformId;
         this.encodingId = encodingId;
         this.languageId = languageId;
      }

      public int getPlatformId() {
         return this.platformId;
      }

      public int getEncodingId() {
         return this.encodingId;
      }
   }

   /**
    * The constructor always gives a Format4Subtable mapping, and loadFromStream swaps in the parsed
    * one.
    */
   static final class CmapEntry extends CmapTable2.CmapEntryKey {
      /**
       * The mapping's serialized bytes and their count, filled by writeTo through mapping.loadFrom
       * just before the record is written.
       */
      public byte[] data;
      public long length;
      public GlyphInfo mapping;

      public CmapEntry(int platformId, int encodingId, int languageId, CmapTable2 table) {
         super(platformId, encodingId, languageId);
         this.mapping = new Format4Subtable(platformId, encodingId, table);
      }
   }
}
