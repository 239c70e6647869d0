/*
 * Holds a hue band as four angles (start, first inner, second inner, end) plus three extra shorts,
 * all read from and written back to a 14-byte block. Each angle setter runs normalizeAngles, so
 * the four angles are kept ascending by lifting a smaller later angle by 360. containsAngle tests
 * the inner band, containsReversed tests the outer band, and fractionOf measures how far an angle
 * sits into the ramp on the nearer side. writeTo stores the angles modulo 360 in the same order
 * the byte constructor reads them.
 */
package lib.common.resources;

import app.buffer.view.ByteCodec;
import app.arrays.dynamic.Maths;
import lib.common.geometry.OffsetStream;

public class AngleRange {
    private short startAngle;
    private short angle1;
    private short angle2;
    private short endAngle;
    private short valueA;
    private short valueB;
    private short valueC;

    /**
     * The angles keep their default of zero here; subclasses fill them through the setters.
     */
    public AngleRange() {
        this.valueA = 0;
        this.valueB = 0;
        this.valueC = 0;
    }

    /**
     * Reads seven shorts at offsets 0 to 12. Going through the setters normalizes after each angle
     * is set.
     */
    public AngleRange(byte[] data) {
        this.setStartAngle(ByteCodec.readShort(data, 0));
        this.setAngle1(ByteCodec.readShort(data, 2));
        this.setAngle2(ByteCodec.readShort(data, 4));
        this.setEndAngle(ByteCodec.readShort(data, 6));
        this.valueA = ByteCodec.readShort(data, 8);
        this.valueB = ByteCodec.readShort(data, 10);
        this.valueC = ByteCodec.readShort(data, 12);
    }

    /**
     * Each call lifts each field by 360 at most once, in start-to-end order, so an earlier lift
     * can cascade to the later fields in the same pass.
     */
    private void normalizeAngles() {
        if (angle1 < startAngle) angle1 += 360;
        if (angle2 < angle1) angle2 += 360;
        if (endAngle < angle2) endAngle += 360;
    }

    public final short getValueB() {
        return this.valueB;
    }

    /**
     * True when angle, or angle plus one turn, lies in [angle1, angle2]. For example, with angle1
     * 350 and angle2 370, an angle of 5 passes because 365 falls in range.
     */
    public final boolean containsAngle(double angle) {
        if ((!(angle >= (double) this.angle1) || !(angle <= (double) this.angle2)) && (!(angle + 360.0 >= (double) this.angle1) || !(angle + 360.0 <= (double) this.angle2))) {
            return false;
        } else {
            return true;
        }
    }

    public final short getValueA() {
        return this.valueA;
    }

    public final void setStartAngle(short angle) {
        this.startAngle = angle;
        normalizeAngles();
    }

    public final short getValueC() {
        return this.valueC;
    }

    public final void setEndAngle(short angle) {
        this.endAngle = angle;
        normalizeAngles();
    }

    /**
     * The side is picked by comparing modulo distances to start and end. For ContrastCurve (135,
     * 165, 195, 225) and angle 150, fromStart is 15 and toEnd is 75, so the result is
     * (150-135+360)%360/30 = 0.5.
     */
    public final double fractionOf(double angle) {
        double fromStart = Maths.absDouble((angle - (double) this.startAngle) % 360.0);
        double toEnd = Maths.absDouble(((double) this.endAngle - angle) % 360.0);

        if (fromStart <= toEnd) {
            return (angle - (double) this.startAngle + 360.0) % 360.0 / (double) (this.angle1 - this.startAngle);
        } else {
            return ((double) this.endAngle - angle + 360.0) % 360.0 / (double) (this.endAngle - this.angle2);
        }
    }

    /**
     * The modulo removes the 360 lifts, so the values written match the layout the byte
     * constructor reads.
     */
    public final void writeTo(OffsetStream stream) {
        stream.write(ByteCodec.shortToBytes((short) (this.startAngle % 360)));
        stream.write(ByteCodec.shortToBytes((short) (this.angle1 % 360)));
        stream.write(ByteCodec.shortToBytes((short) (this.angle2 % 360)));
        stream.write(ByteCodec.shortToBytes((short) (this.endAngle % 360)));
        stream.write(ByteCodec.shortToBytes(this.valueA));
        stream.write(ByteCodec.shortToBytes(this.valueB));
        stream.write(ByteCodec.shortToBytes(this.valueC));
    }

    public final void setAngle2(short angle) {
        this.angle2 = angle;
        normalizeAngles();
    }

    public final void setAngle1(short angle) {
        this.angle1 = angle;
        normalizeAngles();
    }

    /**
     * Uses the same test as containsAngle, but over the full start-to-end span.
     */
    public final boolean containsReversed(double angle) {
        if ((!(angle >= (double) this.startAngle) || !(angle <= (double) this.endAngle)) && (!(angle + 360.0 >= (double) this.startAngle) || !(angle + 360.0 <= (double) this.endAngle))) {
            return false;
        } else {
            return true;
        }
    }
}
