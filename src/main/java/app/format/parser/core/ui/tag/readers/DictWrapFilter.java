/*
 * Replaces the incoming record with a PlainRecord2 built from it, reading nothing from the stream
 * and always returning true.
 */
package app.format.parser.core.ui.tag.readers;

import app.io.streams.AsyncStream;
import app.layout.node.PlainRecord2;
import app.layout.node.RecordBase;
import lib.common.internal.registry2.RecordParser;

public class DictWrapFilter extends RecordParser {
   @Override
   public boolean readBody(RecordBase[] result, AsyncStream stream) {
      result[0] = new PlainRecord2(result[0]);
      return true;
   }

}
