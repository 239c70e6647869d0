/*
 * Reads and writes a fixed 16-byte record of four 32-bit integers: readState wraps the incoming
 * node in a PlayerStatsA and fills it, and applyState writes the same fields back.
 */
package app.codec.core.emf.internal.common.ops;

import app.dex.patch.base.PreviewFilter;
import app.dex.patch.context.Counter;
import app.dex.patch.context.CropState;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.dex.util.access.TypeUtil;
import app.codec.frame2.BaseNode2;
import app.codec.frame2.PlayerStatsA;

public class Chunk
        extends PreviewFilter {

    /**
     * Always returns true after consuming exactly 16 bytes; container[0] is replaced by the new
     * record, which is built from the previous node.
     */
    @Override
    public boolean readState(BaseNode2[] container, BinaryReader source, CropState context) {
        // Construct the target record.
        PlayerStatsA target = new PlayerStatsA(container[0]);

        // Read the values.
        target.setSizeA(source.readInt32());
        target.setOffsetA(source.readInt32());
        target.setSizeB(source.readInt32());
        target.setOffsetB(source.readInt32());

        // Fill blueprints.
        container[0] = target;

        // pick result param.
        return true;
    }

    @Override
    public void applyState(BaseNode2 item, BinaryWriter destination, Counter passedConfig) {
        // Pick record.
        PlayerStatsA target = TypeUtil.cast(item, PlayerStatsA.class);

        // Write the values.
        destination.writeInt32(target.getSizeA());
        // The order sizeA, offsetA, sizeB, offsetB must match readState, or a written record reads
        // back with its fields swapped.
        destination.writeInt32(target.getOffsetA());
        destination.writeInt32(target.getSizeB());
        destination.writeInt32(target.getOffsetB());
    }
}
