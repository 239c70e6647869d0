/*
 * Reads and writes a record holding one 32-bit code: readState wraps container[0] in a CodePacket
 * and sets its code, and applyState writes that code back.
 */
package app.codec.core.emf.internal.common.ops;

import app.dex.patch.base.PreviewFilter;
import app.dex.patch.context.Counter;
import app.dex.patch.context.CropState;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.dex.util.access.TypeUtil;
import app.codec.frame2.BaseNode2;
import app.codec.frame2.CodePacket;

public class Cursor2
        extends PreviewFilter {

    /**
     * Always returns true after consuming exactly four bytes; container[0] is swapped for the new
     * CodePacket, which is built from the previous node.
     */
    @Override
    public boolean readState(BaseNode2[] container, BinaryReader source, CropState context) {
        // Construct the target record.
        CodePacket target = new CodePacket(container[0]);

        // Read the code.
        target.setCode(source.readInt32());

        // Fill blueprints.
        container[0] = target;

        // Picc result param.
        return true;
    }

    @Override
    public void applyState(BaseNode2 item, BinaryWriter destination, Counter passedConfig) {
        // Write the code.
        destination.writeInt32(TypeUtil.cast(item, CodePacket.class).getCode());
    }
}
