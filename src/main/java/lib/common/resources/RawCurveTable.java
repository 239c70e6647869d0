/*
 * Holds one 256-byte lookup table per slot and counts a slot as active when its table differs from
 * the identity mapping. getBody writes a "Crv " tag, version 3, the active count and a 258-byte
 * record for each active table. getHeader writes version 1, the mask and the raw active tables,
 * and setData reads that header layout back. getTables returns a new outer array that shares the
 * inner tables.
 */
package lib.common.resources;

import app.buffer.view.ByteCodec;
import encoding.charset.CodePage;

public final class RawCurveTable extends Codec {
    private final byte[][] tables;

    public RawCurveTable(int i) {
        super(i);
        this.tables = Codec.createTables(i);
    }

    private int countActive() {
        int length = this.tables.length;
        int i = 0;
        for (int i2 = 0; i2 < length; i2++) {
            if (getBit(i2)) {
                i++;
            }
        }
        return i;
    }

    @Override // lib.common.resources.Codec
    public final byte[] getBody() {
        byte[] encodeString = CodePage.getEncoding("Latin1").encodeString("Crv ");
        int length = encodeString.length + 2 + 4;
        // The 10-byte prefix plus 258 bytes per active table, so two active tables need 526 bytes.
        byte[] bArr2 = new byte[(countActive() * 258) + 10];
        System.arraycopy(encodeString, 0, bArr2, 0, encodeString.length);
        byte[] shortToBytes = ByteCodec.shortToBytes((short) 3);
        System.arraycopy(shortToBytes, 0, bArr2, 4, shortToBytes.length);
        byte[] intToBytes = ByteCodec.intToBytes(countActive());
        System.arraycopy(intToBytes, 0, bArr2, 6, intToBytes.length);
        // One scratch record, reused for every active table before it is copied out.
        byte[] bArr3 = new byte[258];
        int length2 = this.tables.length;
        int written = 0;
        for (int i2 = 0; i2 < length2; i2++, i2 = (short) i2) {
            if (getBit(i2)) {
                byte[] bArr4 = this.tables[i2];
                byte[] shortToBytes2 = ByteCodec.shortToBytes((short) i2);
                System.arraycopy(shortToBytes2, 0, bArr3, 0, shortToBytes2.length);
                System.arraycopy(bArr4, 0, bArr3, 2, bArr4.length);
                // The n-th active table lands at offset 10+n*258, whatever its slot index.
                System.arraycopy(bArr3, 0, bArr2, length + (written * 258), 258);
                written++;
            }
        }
        return bArr2;
    }

    @Override // lib.common.resources.Codec
    public final void setData(byte[] bArr) {
        // The mask int is at offset 2, and tables follow from offset 6, 256 bytes each in slot
        // order, only for set bits.
        int readInt = ByteCodec.readInt(bArr, 2);
        int count = getCount();
        int i = 6;
        for (int i2 = 0; i2 < count; i2++) {
            if (Codec.testBit(readInt, i2)) {
                // Each read table goes into a new array that replaces the slot's reference.
                byte[] bArr2 = new byte[256];
                System.arraycopy(bArr, i, bArr2, 0, 256);
                i += 256;
                this.tables[i2] = bArr2;
            }
        }
    }

    @Override // lib.common.resources.Codec
    public final byte[] getHeader() {
        // 256 bytes per active table after the 6-byte prefix, so three active tables need 774
        // bytes.
        byte[] bArr = new byte[(countActive() << 8) + 6];
        byte[] shortToBytes = ByteCodec.shortToBytes((short) 1);
        System.arraycopy(shortToBytes, 0, bArr, 0, shortToBytes.length);
        byte[] intToBytes = ByteCodec.intToBytes(getMask());
        System.arraycopy(intToBytes, 0, bArr, 2, intToBytes.length);
        int written = 0;
        for (int i = 0; i < this.tables.length; i++) {
            if (getBit(i)) {
                byte[] bArr2 = this.tables[i];
                System.arraycopy(bArr2, 0, bArr, (written << 8) + 6, bArr2.length);
                written++;
            }
        }
        return bArr;
    }

    // A table counts as set once it differs from the identity mapping.
    @Override // lib.common.resources.Codec
    protected final boolean getBit(int i) {
        byte[] bArr = this.tables[i];
        for (int i2 = 0; i2 < bArr.length; i2++) {
            // For example a table whose entry 5 holds 6 is active, while a pure identity table
            // returns false and is left out of getBody and getHeader.
            if ((bArr[i2] & 255) != i2) {
                return true;
            }
        }
        return false;
    }

    @Override // lib.common.resources.Codec
    public final byte[][] getTables() {
        byte[][] bArr = new byte[getCount()][];
        // Only the outer array is new, so callers share and can change the live tables.
        System.arraycopy(this.tables, 0, bArr, 0, bArr.length);
        return bArr;
    }

    @Override // lib.common.resources.Codec
    protected final int getBitCount() {
        return this.tables.length;
    }
}
