package lib.internal.core.graphics.metafile.format.writers;

import app.dex.io.BinaryWriter;
import app.geom2.PointF;
import app.geom2.Point2;
import app.crypto.model.DataBox;
import app.crypto.model.IndexBox;
import app.crypto.model.PackedByte;
import app.arrays.dynamic.DynamicArray;

public class PathWriter
{
    /**
     * The header goes first, then count, flags and version, then points, entries and padding.
     */
    public static void writePath(DataBox pathBox, BinaryWriter bw)
    {
        ShapeWriter.writeBoxHeader(pathBox.getHeader(), bw);

        int size = pathBox.getCount();
        // flag 0x800: points are written as 32-bit integers
        boolean isSmall = ((pathBox.getFlags() & 0x800) > 0);

        // The count comes from getCount, not from the size of the point list.
        bw.writeLongAsInt(size);
        bw.writeInt16(pathBox.getFlags());
        bw.writeInt16(pathBox.getVersion());

        // 0x800 is tested first, so it wins when 0x4000 is also set.
        if (isSmall)
        {
            DynamicArray shortInfo = pathBox.getPoints();
            int count = shortInfo.size();
            for (int i = 0; i < count; i++)
            {
                Point2 point = (Point2)shortInfo.get(i);
                bw.writeInt32(point.getX());
                bw.writeInt32(point.getY());
            }
        }
        else if ((pathBox.getFlags() & 0x4000) > 0)
        {
            // flag 0x4000: points are written as 16-bit values
            DynamicArray shortInfo = pathBox.getPoints();
            int count = shortInfo.size();
            for (int i = 0; i < count; i++)
            {
                Point2 point = (Point2)shortInfo.get(i);
                // Only the low 16 bits are kept; for example, 70000 is written as 4464.
                bw.writeShort((short)point.getX());
                bw.writeShort((short)point.getY());
            }
        }
        else
        {
            DynamicArray longInfo = pathBox.getPoints();
            int count = longInfo.size();
            for (int i = 0; i < count; i++)
            {
                // Items must be PointF here and Point2 in the other branches, or the cast
                // throws.
                PointF point = (PointF)longInfo.get(i);
                bw.writeFloat(point.getX());
                bw.writeFloat(point.getY());
            }
        }

        // flag 0x1000 selects the type of the entries
        if ((pathBox.getFlags() & 0x1000) > 0)
        {
            for (int i = 0; i < pathBox.getEntries().length; i++)
            {
                // Every entry must be an IndexBox; only the low 8 bits of the index are kept, so
                // 300 becomes 44.
                bw.writeByte((byte)((IndexBox)pathBox.getEntries()[i]).getIndex());
            }
        }
        else
        {
            for (int i = 0; i < pathBox.getEntries().length; i++)
            {
                bw.writeByte((byte)((PackedByte)pathBox.getEntries()[i]).getValue());
            }
        }

        // Padding is optional; null and empty arrays write nothing.
        if (pathBox.getPadding() != null && pathBox.getPadding().length > 0)
        {
            bw.writeBytes(pathBox.getPadding());
        }
    }
}
