package app.codec.ops;

import app.codec.frame2.BaseNode2;
import app.codec.frame2.IntValueNode;
import app.dex.io.BinaryReader;
import app.io.streams.AsyncStream;

public final class JumpFixer {
  /**
     * Wraps the first node with the given values and seeks the stream past the remaining bytes.
     *
     * @param nodes the node array to fill
     * @param reader the binary reader
     * @param value the value to store
     * @param value4 the second value to store
     * @return always true
     */
    public static boolean fixJumps(BaseNode2[] nodes, BinaryReader reader, int value, int value4){
         IntValueNode wrapper = new IntValueNode(nodes[0]);
         wrapper.setValue(value);
         wrapper.setValue4(value4);
         AsyncStream stream;
         int seekOffset;
        if (wrapper.getValue() > 8) {
            reader.readInt32();  // Read additional 4 bytes
             stream = reader.getBaseStream();
             seekOffset = wrapper.getValue() - 8;
        }
        else {
             stream = reader.getBaseStream();
             seekOffset = wrapper.getValue() - 4;
        }
        
        stream.seek(seekOffset, 1);
        nodes[0] = wrapper;
        return true;
    }
}
