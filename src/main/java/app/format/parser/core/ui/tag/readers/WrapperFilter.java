/*
 * Replaces the incoming record with a Field6Reader3 built from it, reading nothing from the stream
 * and always returning true.
 */
package app.format.parser.core.ui.tag.readers;

import app.io.streams.AsyncStream;
import app.layout.node.Field6Reader3;
import app.layout.node.RecordBase;
import lib.common.internal.registry2.RecordParser;

public class WrapperFilter extends RecordParser {
   @Override
   public boolean readBody(RecordBase[] record, AsyncStream stream) {
      record[0] = new Field6Reader3(record[0]);
      return true;
   }
}
