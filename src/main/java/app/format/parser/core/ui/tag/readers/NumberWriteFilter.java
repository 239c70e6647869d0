/*
 * Rebuilds the incoming record as a Range by reading two 32-bit integers from the stream.
 */
package app.format.parser.core.ui.tag.readers;

import app.io.streams.AsyncStream;
import app.layout.node.Range;
import app.layout.node.RecordBase;
import lib.common.internal.registry2.RecordParser;
import app.dex.io.BinaryReader;

public class NumberWriteFilter extends RecordParser {
   @Override
   public boolean readBody(RecordBase[] record, AsyncStream stream) {
      Range range = new Range(record[0]);
      BinaryReader reader = new BinaryReader(stream);
      // The end value comes first in the stream and the start second, so swapping these reads
      // would invert the range.
      range.setEnd(reader.readInt32());
      range.setStart(reader.readInt32());
      record[0] = range;
      return true;
   }
}
