/*
 * Rebuilds the record as Options by reading a 32-bit level and a 32-bit limit, then a key array
 * that one of two readers decodes.
 */
package app.format.parser.core.ui.tag.readers;

import app.io.streams.AsyncStream;
import app.codec.factory.RefDispatch;
import app.codec.factory.RefReader;
import app.layout.node.Options;
import app.layout.node.RecordBase;
import lib.common.internal.registry2.RecordParser;
import app.dex.io.BinaryReader;
import app.arrays.dynamic.DynamicArray;

public class ObjectDispatchFilter extends RecordParser {
   @Override
   public boolean readBody(RecordBase[] record, AsyncStream stream) {
      Options options = new Options(record[0]);
      BinaryReader reader = new BinaryReader(stream);
      options.setLevel(reader.readInt32());
      options.setLimit(reader.readInt32());

      // The limit must already be set here because both readers take it as their first argument;
      // hasFlag14 chooses RefReader over RefDispatch.
      options.setKey(DynamicArray.wrap(options.hasFlag14()
              ? RefReader.readArray(options.getLimit(), reader)
              : RefDispatch.readArray(options.getLimit(), reader)));
      record[0] = options;
      return true;
   }
}
