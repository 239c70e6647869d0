/*
 * Rebuilds the record as a MultiStateNode by reading a 32-bit level, a single-precision weight and
 * a 32-bit flags value, then reading an owner array decoded by a reader the node's state selects.
 */
package app.format.parser.core.ui.tag.readers;

import app.io.streams.AsyncStream;
import app.codec.factory.ScanlineFactory;
import app.codec.factory.ContainerArrayFactory;
import app.codec.factory.EmfPlusReader;
import app.layout.node.MultiStateNode;
import app.layout.node.RecordBase;
import lib.common.internal.registry2.RecordParser;
import app.dex.io.BinaryReader;
import app.arrays.dynamic.DynamicArray;

public class ObjectWriteFilter extends RecordParser {
   @Override
   public boolean readBody(RecordBase[] record, AsyncStream stream) {
      MultiStateNode node = new MultiStateNode(record[0]);
      BinaryReader reader = new BinaryReader(stream);
      node.setLevel(reader.readInt32());
      node.setWeight(reader.readSingle());
      node.setFlags(reader.readInt32());

      // isLocked is checked before isPartial, and when neither holds, ScanlineFactory builds the
      // array; every branch receives the flags value read above as its first argument.
      node.setOwner(DynamicArray.wrap(
              node.isLocked()
                      ? EmfPlusReader.readObjects(node.getFlags(), reader)
                      : node.isPartial()
                      ? ContainerArrayFactory.createContainers(node.getFlags(), reader)
                      : ScanlineFactory.createArray(node.getFlags(), reader)));
      record[0] = node;
      return true;
   }
}
