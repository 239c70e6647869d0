/*
 * Record exposing a flags byte taken from its nibble value.
 */
package app.layout.node;

import app.dex.util.access.TypeUtil;

public class FlagRecord extends NibbleRecord {

    public FlagRecord(RecordBase base) {
        super(base);
    }

    public final byte getFlags() {
        // Passes getNibble's result and the constant 6 to TypeUtil.extractByte and returns its
        // result.
        return TypeUtil.extractByte(getNibble(), 6);
    }
}
