package font.opentype.table;

// Base class for tables that map a byte to a code.
abstract class ByteMap {

    // The code for each byte value.
    protected int[] table = new int[256];

    public ByteMap() {
	}

    // Return the code associated with the byte.
    public final int lookup(byte key) {
        // Masking maps the signed bytes -128..-1 to 128..255, so every byte value indexes the
        // 256-entry table.
        return table[key&0xFF];
    }
}
