package app.lib.core.engine.base.common.text;

import app.array.ArgumentException;

/**
 * A 128-bit identifier built from 16 bytes. As in the usual GUID layout, the first three groups
 * are stored low byte first and the last eight bytes in order.
 */
public final class Guid {

    private final byte[] bytes;

    public Guid(byte[] bytes) {
        if (bytes == null || bytes.length != 16) {
            throw new ArgumentException("The byte array for a Guid must be exactly 16 bytes long.");
        }
        this.bytes = bytes.clone();
    }

    /**
     * The hexadecimal text in lower case: "D" (or an empty format) gives the five groups joined by
     * hyphens, "N" the 32 digits alone, "B" and "P" the hyphenated form in braces or parentheses.
     */
    public String toString(String format) {
        String f = format == null || format.isEmpty() ? "D" : format.toUpperCase();
        StringBuilder digits = new StringBuilder(36);
        int[] order = { 3, 2, 1, 0, -1, 5, 4, -1, 7, 6, -1, 8, 9, -1, 10, 11, 12, 13, 14, 15 };
        for (int index : order) {
            if (index < 0) {
                if (!"N".equals(f)) {
                    digits.append('-');
                }
            } else {
                digits.append(Character.forDigit((bytes[index] >> 4) & 0xF, 16));
                digits.append(Character.forDigit(bytes[index] & 0xF, 16));
            }
        }
        switch (f) {
            case "D":
            case "N":
                return digits.toString();
            case "B":
                return "{" + digits + "}";
            case "P":
                return "(" + digits + ")";
            default:
                throw new ArgumentException("Format string can be only \"D\", \"d\", \"N\", \"n\", \"P\", \"p\", \"B\" or \"b\".");
        }
    }
}
