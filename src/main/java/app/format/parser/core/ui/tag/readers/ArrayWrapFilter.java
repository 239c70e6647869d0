/*
 * Replaces the incoming record with a ByteReadNodeB built from it, reading nothing from the stream
 * and always returning true.
 */
package app.format.parser.core.ui.tag.readers;

import app.io.streams.AsyncStream;
import app.layout.node.ByteReadNodeB;
import app.layout.node.RecordBase;
import lib.common.internal.registry2.RecordParser;

public class ArrayWrapFilter extends RecordParser {
   @Override
   public boolean readBody(RecordBase[] result, AsyncStream stream) {
      result[0] = new ByteReadNodeB(result[0]);
      return true;
   }

}
