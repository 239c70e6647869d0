/*
 * Decodes and encodes a 26-byte record made of a 2-byte type code followed by three points, each
 * stored as two 4-byte integers. The constructor maps the code to two flags, isBeginning and
 * isNotLinked, and reads the points. toBytes rebuilds the code from those flags and writes the
 * points back.
 */
package records;

import app.buffer.view.ByteCodec;
import app.errors.StateError;
import lib.common.geometry.Point2;

public class BezierKnotRecord extends Record {
    private Point2[] points;
    private boolean isNotLinked, isBeginning;
    private int headerSize = 2;

    public BezierKnotRecord(byte[] data) {
        bytes = data;
        short id = ByteCodec.readShort(data, 0);

        // Codes map as 1 to beginning and not linked, 2 to beginning and linked, 4 to not
        // beginning and not linked, and 5 to neither; any other code throws.
        switch (id) {
            case 1: {
                isBeginning = true;
                isNotLinked = true;
                break;
            }
            case 2: {
                isBeginning = true;
                isNotLinked = false;
                break;
            }
            case 4: {
                isBeginning = false;
                isNotLinked = true;
                break;
            }
            case 5: {
                isBeginning = false;
                isNotLinked = false;
                break;
            }
            default: {
                throw new StateError("Can not create Bezier Knot Record from specified byte array. Byte array doesn't contain Bezier Knot Record markers");
            }
        }

        setPoints(new Point2[3]);
        for (int i = 0; i < points.length; i++) {
            // Point i reads x at 2 + 8i and y at 6 + 8i, so point 2 reads x at 18 and y at 22, and
            // the data must hold at least 26 bytes.
            points[i] = new Point2(ByteCodec.readInt(data, i * 8 + headerSize), ByteCodec.readInt(data, i * 8 + 4 + headerSize));
        }
    }

    public final void setPoints(Point2[] value) {
        // Only the length is checked; the array itself is stored, not copied.
        if (value.length != 3) {
            throw new StateError("Length of point array must be 3. Bezier Knot Record uses 3 points.");
        }

        points = value;
    }

    @Override
    public final byte[] toBytes() {
         // 26 bytes: a 2-byte header plus three points of 8 bytes.
         byte[] b = new byte[26];
         // Only index 1 is set, leaving index 0 zero, and the code is derived from the flags
         // rather than copied from the input.
         b[1] = isBeginning ? ( isNotLinked ? (byte)1 : (byte)2) : (isNotLinked ? (byte)4 : (byte)5);

         for (int i = 0; i < 3; i++) {
            byte[] bx = ByteCodec.intToBytes(points[i].getX());
            System.arraycopy(bx, 0, b, headerSize + i * 8, bx.length);

            byte[] by = ByteCodec.intToBytes(points[i].getY());
            System.arraycopy(by, 0, b, headerSize + i * 8 + 4, by.length);
         }

         return b;
    }

    public final Point2[] getPoints() {
        return points;
    }
}
