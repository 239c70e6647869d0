/*
 * Decodes numPoints 2D points into a Point3 array, with each coordinate taking one or two bytes.
 * The x and y values are decoded independently, so one point can mix an absolute x with a delta y.
 */
package app.codec;

import lib.common.geometry.Point3;
import app.arrays.dynamic.DynamicArray;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.dex.util.access.TypeUtil;
import app.exceptions.NotImplementedException;

public final class PointArrayCodec2
{
    public static void write(Point3[] points, BinaryWriter binaryWriter)
    {
        throw new NotImplementedException();
    }

    public static Point3[] read(int numPoints, BinaryReader binaryReader)
    {
        Point3[] points = (Point3[]) DynamicArray.getRawArray(DynamicArray.createArray(TypeUtil.typeInfo(Point3.class), numPoints));

        // With the high bit set a coordinate is a 15-bit absolute value spread over two bytes,
        // otherwise it is a one-byte delta from the previous point (absolute for the first point).
        int x, y;
        float pointX, pointY;
        for(int i = 0; i < points.length; i ++)
        {
            // Masking with 0xff makes the byte unsigned, so the high-bit test sees values from 0
            // to 255.
            x = binaryReader.readByte() & 0xff;
            if((x & 0x80) == 0)
            {
                // A delta adds to the previous point's already decoded value, so a byte of 0x0A
                // after a previous x of 20 gives 30. Deltas only move forward, by 0 to 127.
                if(i > 0)
                    pointX = points[i - 1].getX() + x;
                else
                    pointX = x;
            }
            else
            {
                // The bytes 0x85 0x10 give (0x05 << 8) | 0x10 = 1296, regardless of the previous
                // point.
                x = (x & 0x7f) << 8 | binaryReader.readByte() & 0xff;
                pointX = x;
            }

            y = binaryReader.readByte() & 0xff;
            if((y & 0x80) == 0)
            {
                if(i > 0)
                    pointY = points[i - 1].getY() + y;
                else
                    pointY = y;
            }
            else
            {
                y = ((y & 0x7f) << 8) | (binaryReader.readByte() & 0xff);
                pointY = y;
            }

            points[i] = new Point3(pointX, pointY);
        }

        return points;
    }
}
