package app.hw.registers;

/**
 * Adds no state; flag decoding comes from ByteRegister.getHighByte.
 */
public final class ByteWordPort
                    extends ByteRegister {

    public ByteWordPort(BaseRecord2 parent) {
        super(parent);
    }

    // The combine mode held in bits 8 to 11 of the flags.
    public final byte getValue() {
        return getHighByte();
    }
}
