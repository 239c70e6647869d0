package app.format.parser.core.ui.tag.readers;

import app.io.streams.AsyncStream;
import app.layout.node.ByteReadNode;
import app.layout.node.RecordBase;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.registry2.RecordParser;

public class ListWrapFilter extends RecordParser {
   @Override
   public boolean readBody(RecordBase[] result, AsyncStream stream) {
      result[0] = new ByteReadNode(result[0]);
      return true;
   }

}
