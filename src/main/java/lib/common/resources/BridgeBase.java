package lib.common.resources;

final class BridgeBase extends AngleRange
{

    /**
     * The angles rise in steps of 30: 75, 105, 135, 165.
     */
    BridgeBase(Hue2Resource outer)
    {
        setStartAngle((short) 75);
        setAngle1((short) 105);
        setAngle2((short) 135);
        setEndAngle((short) 165);
    }
}
