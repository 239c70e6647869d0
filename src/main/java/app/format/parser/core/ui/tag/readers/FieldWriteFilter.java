/*
 * Wraps the incoming record in a RecordHolder whose payload ByteAccumulator decodes from the
 * record stream, then puts the holder back in the array's first slot.
 */
package app.format.parser.core.ui.tag.readers;

import app.io.streams.AsyncStream;
import app.codec.factory.ByteAccumulator;
import app.layout.node.RecordBase;
import app.layout.node.RecordHolder;
import lib.common.internal.registry2.RecordParser;
import app.dex.io.BinaryReader;

public class FieldWriteFilter extends RecordParser {
   @Override
   public boolean readBody(RecordBase[] record, AsyncStream stream) {
      RecordHolder holder = new RecordHolder(record[0]);
      holder.setRecord(ByteAccumulator.read(new BinaryReader(stream)));
      record[0] = holder;
      return true;
   }

}
