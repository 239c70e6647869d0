package app.net.handlers;

import app.dex.util.access.TypeUtil;
import app.archive.ArchiveLoader;
import app.archive.RecordReader;
import app.graphics.text.Matrix2;
import app.mapping.GenericList;
import sim.entity.node.Entity2;
import sim.entity.node.PointHolder;

/**
 * A handler that reads a list of transformation matrices into a point holder.
 */
public class CalibrationDecoder extends PacketHandler
{
    @Override
    public void handle(RecordReader data, ArchiveLoader loader, Entity2 block, int indexedLength)
    {
        PointHolder set = TypeUtil.castTo(block, PointHolder.class);
        if (set == null)
            return;

        // All offsets read from this block are relative to this position.
        long start = data.getSource().getPosition();

        // Limits the length to the data that remains.
        long size = data.getSource().getLength();
        if (start >= size)
            return;

        // This clamps indexedLength so that start plus the length never passes the end of the
        // data. For example, start 100, size 150 and indexedLength 80 give 70 < 100, so the length
        // becomes 50.
        if ((indexedLength > size) || ((size - indexedLength) < start))
            indexedLength = (int) (size - start);

        int nextPointer = data.readIndexed(loader.getDensity());  // offset of the block's end
        int count = data.readIndexed(loader.getDensity());  // Number of items in the matrix array.

        // Offset of the matrix offset table.
        int matrixStart = data.readIndexed(loader.getDensity());
        // The offset table must start inside the clamped block, or nothing is read.
        if (matrixStart < 0 || matrixStart >= indexedLength)
            return;

        // The count is capped by how many four-byte entries fit after the table start. For
        // example, a length of 50 and a table start of 10 allow at most 10 entries.
        int arrayCount = (indexedLength - matrixStart) / 4;
        if (count > arrayCount)
            count = arrayCount;
        // A negative count would make the array allocation throw, so it falls back to an empty
        // list.
        if (count < 0)
            count = 0;

        int[] matrixOffset = new int[count];

        data.getSource().seek(matrixStart + start, 0);

        for (int a = 0; a < count; a++)
        {
            // offset of a matrix relative to the block start
            matrixOffset[a] = data.readIndexed(loader.getDensity());
        }

        // Reads in one matrix for every offset.
        GenericList<Matrix2> matrix = new GenericList<>();

        for (int a = 0; a < count; a++)
        {
            // Negative offsets are skipped, so the list can hold fewer matrices than count.
            if (matrixOffset[a] < 0)
                continue;

            data.getSource().seek(matrixOffset[a] + start, 0);

            if (loader.getVersion() >= 1300)
            {
                // Origin 1 moves relative to the current position; origin 0 above is absolute.
                data.getSource().seek(8, 1);
            }

            int ltype = data.readShort();

            // Entries of any other type are skipped without adding a matrix.
            if (ltype != 0x8)
                continue;

            if (loader.getVersion() >= 600)
            {
                data.getSource().seek(6, 1);
            }

            double eM11;  // scaling coefficients
            double eM12;  // rotation coefficients
            double eM13;  // offset in X direction
            double eM21;  // rotation coefficients
            double eM22;  // scaling coefficients
            double eM23;  // offset in Y direction

            if (loader.getVersion() >= 500)
            {
                eM11 = data.readDouble();
                eM12 = data.readDouble();
                // The translation is scaled by version: a raw value of 1000 gives 1.0 before
                // version 600, and 254000 gives 1.0 from 600 on.
                eM13 = data.readDouble() / (loader.getVersion() < 600 ? 1000.0 : 254000.0);
                eM21 = data.readDouble();
                eM22 = data.readDouble();
                eM23 = data.readDouble() / (loader.getVersion() < 600 ? 1000.0 : 254000.0);
            }

            else
            {
                eM11 = data.readFixedPoint();
                eM12 = data.readFixedPoint();
                eM13 = (double) data.readInt() / 1000.0;
                eM21 = data.readFixedPoint();
                eM22 = data.readFixedPoint();
                eM23 = (double) data.readInt() / 1000.0;
            }

            // Appends the matrix.
            matrix.add6(new Matrix2((float) eM11, (float) eM12, (float) eM21, (float) eM22, (float) eM13, (float) eM23));
        }

        // Transfers the matrix collection in the block.
        set.setPoints(matrix);

        // Seeks the position to the block's end.
        data.getSource().seek(start + nextPointer, 0);
    }
}
