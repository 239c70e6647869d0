/*
 * Reads a clipboard metaheader at an offset, storing three consecutive 32-bit values in inherited
 * fields and rejecting out-of-range ones with a ParseError.
 */
package render.records;

import app.errors.ParseError;

final class WmfClipboardHeader extends IndexedRecord {
   @Override
   final int parse(byte[] bytes, int offset) throws ParseError {
      super.length = RecordIO.readInt32(bytes, offset);
      // Length must lie in 1..8, so zero and negatives fail.
      if (super.length <= 0 || super.length > 8) {
         throw new ParseError("Error reading WMFClipboard32Metaheader.");
      } else {
         super.stride = RecordIO.readInt32(bytes, offset + 4);
         if (super.stride <= 0) {
            throw new ParseError("Error reading WMFClipboard32Metaheader.");
         } else {
            // Stride and start must be positive.
            super.start = RecordIO.readInt32(bytes, offset + 8);
            if (super.start <= 0) {
               throw new ParseError("Error reading WMFClipboard32Metaheader.");
            } else {
               // Reports 16 bytes consumed, though only twelve are read.
               return 16;
            }
         }
      }
   }
}
