/*
 * Rebuilds the record as a Frame2 by reading three 32-bit fields, a reference and a name whose
 * reader takes the offset field, then keeps whatever remains of the record as raw data.
 */
package app.format.parser.core.ui.tag.readers;

import app.io.streams.AsyncStream;
import app.codec.factory.RefDispatch;
import app.layout.node.Frame2;
import app.layout.node.RecordBase;
import lib.common.internal.registry2.RecordParser;
import app.dex.io.BinaryReader;
import font.codec.BufferCodec;

public class StreamWriteFilter extends RecordParser {
   @Override
   public boolean readBody(RecordBase[] record, AsyncStream stream) {
      Frame2 frame = new Frame2(record[0]);
      BinaryReader reader = new BinaryReader(stream);
      // This is the position before any read, and the trailing data length is measured from it.
      // For example, a record length of 64 with 30 bytes consumed leaves 34 data bytes.
      long startPos = stream.getPosition();
      frame.setPriority(reader.readInt32());
      frame.setSize3(reader.readInt32());
      frame.setOffset(reader.readInt32());
      frame.writeTo(RefDispatch.read(reader));
      frame.setName(BufferCodec.readString(frame.getOffset(), reader));
      // the rest of the record data, after everything read above
      frame.setData(reader.readBytes(frame.getLength() - (int)(stream.getPosition() - startPos)));
      record[0] = frame;
      return true;
   }

}
