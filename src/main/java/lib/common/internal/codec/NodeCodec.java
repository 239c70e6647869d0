/*
 * Reads and writes a node record made of six header numbers, a bounding rectangle and one point
 * list per child grid. Reading sizes the children array from getChildCount() after the header
 * fields are set, then fills each new Grid through PolyPointsIo. Writing derives the child count
 * and the largest slot count from the children array. It then patches the fourth field with the
 * record's total byte length by seeking back in the output.
 */
package lib.common.internal.codec;

import app.exceptions.ArgumentRangeException;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import lib.common.model.BaseValue;
import lib.common.model.Grid;
import lib.common.model.ObjectHolder;
import lib.common.model.TimedValue;

public class NodeCodec extends SingleSetHandler {

    @Override
    public void read(BaseValue value, BinaryReader reader, TimedValue timedValue) {
        int index;
        ObjectHolder nodeReference = TypeUtil.cast(value, ObjectHolder.class);
        if (nodeReference == null) {
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't read object ", ObjectChecks.classOf(value).getName()));
        }
        // The base fields precede the node fields, so this call must come before the first
        // readInt16.
        super.read(value, reader, timedValue);
        nodeReference.getNode().setFirst(reader.readInt16());
        nodeReference.getNode().setSecond(reader.readInt16());
        nodeReference.getNode().setThird(reader.readInt32());
        nodeReference.getNode().setFourth(reader.readInt16());
        nodeReference.getNode().setFifth(reader.readInt16());
        nodeReference.getNode().setSixth(reader.readInt16());
        nodeReference.getNode().setBounds(reader.readBounds());
        // The array length comes from getChildCount() once the header fields are stored; a count
        // of zero gives an empty array, and no point lists are read.
        nodeReference.getNode().setChildren(new Grid[nodeReference.getNode().getChildCount()]);
        for (index = 0; index < nodeReference.getNode().getChildCount(); ++index) {
            nodeReference.getNode().getChildren()[index] = new Grid();
            PolyPointsIo.readPolyPoints(nodeReference.getNode().getChildren()[index], reader);
        }
    }

    @Override
    public void write(BaseValue value, RecordWriter writer) {
        int maxSlotCount;
        int index;
        ObjectHolder nodeReference = TypeUtil.cast(value, ObjectHolder.class);
        if (nodeReference == null) {
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't write object ", ObjectChecks.classOf(value).getName()));
        }
        // before is the output position at entry, so the patched length counts every byte from the
        // first short through the last point list.
        long before = writer.getOutput().getPosition();
        writer.writeShort(nodeReference.getNode().getFirst());
        writer.writeShort(nodeReference.getNode().getSecond());
        writer.writeInt32(nodeReference.getNode().getThird());
        // sizePos marks the fourth field, whose value written next is only a placeholder until it
        // is overwritten with the record length at the end.
        long sizePos = writer.getOutput().getPosition();
        writer.writeShort(nodeReference.getNode().getFourth());
        // A null children array is written as zero children and zero maximum slots, and no point
        // lists follow it.
        if (nodeReference.getNode().getChildren() == null) {
            writer.writeShort((short) 0);
            writer.writeShort((short) 0);
        } else {
            writer.writeShort((short) nodeReference.getNode().getChildren().length);
            // maxSlotCount becomes the largest slots length across all children; for example,
            // children with 3, 7 and 5 slots give 7.
            maxSlotCount = 0;
            for (index = 0; index < nodeReference.getNode().getChildren().length; ++index) {
                if (maxSlotCount < nodeReference.getNode().getChildren()[index].getSlots().length) {
                    maxSlotCount = nodeReference.getNode().getChildren()[index].getSlots().length;
                }
            }
            writer.writeShort((short) maxSlotCount);
        }
        writer.writeRectangle(nodeReference.getNode().getBounds());
        // The point lists are written in array order, after the rectangle, which is the same order
        // the read loop uses.
        if (nodeReference.getNode().getChildren() != null) {
            for (index = 0; index < nodeReference.getNode().getChildren().length; ++index) {
                PolyPointsIo.writePolyPoints(nodeReference.getNode().getChildren()[index], writer);
            }
        }
        long recordEnd = writer.getOutput().getPosition();
        // Overwrite the value at sizePos with the record size, then return to the end.
        writer.getOutput().seekTo(sizePos);
        // For example, before = 100 and recordEnd = 160 store 60. A length above 32767 loses its
        // high bits in the short cast. The seek that follows leaves the output after the record
        // for whatever is written next.
        writer.writeShort((short) ((int) (recordEnd - before)));
        writer.getOutput().seekTo(recordEnd);
    }
}
