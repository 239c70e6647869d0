/*
 * Rebuilds the record as an IntNodeA whose value is one integer that IntReaders decodes from the
 * record stream, then stores the node back in the array's first slot.
 */
package app.format.parser.core.ui.tag.readers;

import app.io.streams.AsyncStream;
import app.codec.factory.IntReaders;
import app.layout.node.IntNodeA;
import app.layout.node.RecordBase;
import lib.common.internal.registry2.RecordParser;
import app.dex.io.BinaryReader;

public class RefWriteFilter extends RecordParser {
   @Override
   public boolean readBody(RecordBase[] record, AsyncStream stream) {
      IntNodeA node = new IntNodeA(record[0]);
      node.setValue(IntReaders.readInt(new BinaryReader(stream)));
      record[0] = node;
      return true;
   }

}
