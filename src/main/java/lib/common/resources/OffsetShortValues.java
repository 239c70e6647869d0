/*
 * An angle range preset to 15, 45, 75 and 105, each 30 apart.
 */
package lib.common.resources;

final class OffsetShortValues extends AngleRange
{

    OffsetShortValues(Hue2Resource outer)
    {
        setStartAngle((short) 15);
        setAngle1((short) 45);
        setAngle2((short) 75);
        setEndAngle((short) 105);
    }
}
