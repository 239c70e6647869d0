/*
 * Reads, writes and builds JPEG quantisation tables as carried in a DQT segment. Each table has a
 * packed byte and then 64 values. The high nibble of the packed byte gives the precision (0 for
 * 8-bit, otherwise 16-bit), and the low nibble gives the table id. Values are held in natural
 * order. Reading puts the i-th stream value at ZigZagOrder.order[i], and writing reads the values
 * back out through the same mapping.
 */
package app.codec.blockencoder;

import app.arrays.dynamic.ObjectChecks;
import app.dex.util.access.ValueBase;
import app.jpeg.ZigZagOrder;
import app.mapping.GenericList;

public class ScanComponent2 extends ValueBase<ScanComponent2> {
    public byte packedHeader;
    public int[] quantValues;

    public static ScanComponent2[] readComponents(JpegBufferedReader reader) {
        GenericList<ScanComponent2> result = new GenericList<>();
        // One-element array that the reader fills as an out parameter; it is reset to 0 before
        // each later read.
        int[] v = { 0 };
        reader.readUnsignedShort(v);
        int segmentLength = v[0];
        // The length counts its own two bytes, so tables are read until pos reaches it: one 8-bit
        // table gives 2 + 1 + 64 = 67, and one 16-bit table gives 2 + 1 + 128 = 131.
        int pos = 2;

        while (pos < segmentLength) {
            ScanComponent2 component = new ScanComponent2();
            v[0]=0;
            reader.readUnsignedByte(v);
            component.packedHeader = (byte) v[0];
            pos++;

            int[] values = new int[64];
            if ((component.getHighNibble() & 0xFF) == 0) {
                for (int i = 0; i < 64; i++) {
                    v[0]=0;
                    reader.readUnsignedByte(v);
                    int b = v[0];
                    pos++;
                    values[ZigZagOrder.order[i]] = b & 0xFFFF;
                }
            } else {
                for (int i = 0; i < 64; i++) {
                    v[0]=0;
                    reader.readUnsignedShort(v);
                    int s = v[0];
                    pos += 2;
                    values[ZigZagOrder.order[i]] = s & 0xFFFF;
                }
            }

            component.quantValues = values;
            result.addItem(component);
        }

        return result.toArray(new ScanComponent2[0]);
    }

    public static void writeComponents(ByteWriter writer, ScanComponent2[] components) {
        writer.writeByte((byte) 0xFF); // Marker
        writer.writeByte((byte) 0xDB); // Quantization table definition

        int segmentLength = 2; // length field itself
        for (ScanComponent2 c : components)
            segmentLength += (c.getHighNibble() & 0xFF) * 64 + 65;

        writer.writeShort(segmentLength);

        for (ScanComponent2 comp : components) {
            writer.writeByte(comp.packedHeader);

            int[] q = comp.quantValues;
            if ((comp.getHighNibble() & 0xFF) == 0) {
                for (int i = 0; i < 64; i++) {
                    // At 8-bit precision only the low byte of each value is written.
                    writer.writeByte((byte) (q[ZigZagOrder.order[i]] & 0xFF));
                }
            } else {
                for (int i = 0; i < 64; i++) {
                    writer.writeShort(q[ZigZagOrder.order[i]]);
                }
            }
        }
    }

    // --- Scale the base table by scaleFactor percent, clamped to the allowed range ---
    public static ScanComponent2 scaleComponent(byte tableIndex, byte[] baseTable, int scaleFactor, boolean is8Bit) {
        ScanComponent2 comp = new ScanComponent2();
        comp.packedHeader = (byte) (tableIndex & 0xFF);
        comp.setHighNibble((byte) 0); // 8-bit quantization values unless a scaled value needs 16 bits

        int[] newTable = new int[64];
        // Values are taken in the base table's own index order, with no zigzag mapping.
        for (int i = 0; i < 64; i++) {
            int val = (baseTable[i] & 0xFF);
            // Rounds to the nearest percent. Base 16 at 50 gives (800 + 50) / 100 = 8. Base 255 at
            // 200 gives 510, which is cut to 255 for 8-bit tables or otherwise kept, marking the
            // table 16-bit. A factor of zero or less yields 1 everywhere.
            int scaled = (val * scaleFactor + 50) / 100;

            if (scaled <= 0)
                scaled = 1; // must be >= 1
            if (is8Bit) {
                if (scaled > 255)
                    scaled = 255;
            } else {
                if (scaled > 65535)
                    scaled = 65535;
            }

            newTable[i] = scaled & 0xFFFF; // store as unsigned
            if (scaled > 255)
                comp.setHighNibble((byte) 1); // 16-bit quantization values
        }

        comp.quantValues = newTable;
        return comp;
    }

    @Override
    public void accept(Object other) {
        // Copies this table into other, which must be a ScanComponent2 or the cast throws.
        this.copyTo((ScanComponent2) other);
    }

    public void copyTo(ScanComponent2 target) {
        target.packedHeader = packedHeader;
        // The value array is shared, not copied, so duplicate and copy return tables that alias
        // this one's values.
        target.quantValues = quantValues;
    }

    // --- field utils for packed header nibble extraction ---
    public void setHighNibble(byte value) {
        // ORs the value into bits 4–7 and keeps the low nibble, so it can set precision bits but
        // never clears bits already set.
        packedHeader = (byte) (((value & 0xFF) << 4) | (packedHeader & 0xFF));
    }

    public int[] getValues() {
        return quantValues;
    }

    public byte getHighNibble() {
        return (byte) ((packedHeader & 0xFF) >> 4);
    }

    public byte getLowNibble() {
        return (byte) (packedHeader & 0xFF & 0x0F);
    }

    @Override
    public boolean equals(Object obj) {
        if(ObjectChecks.referenceEquals(null, obj))
            return false;
        if(ObjectChecks.referenceEquals(this, obj))
            return true;
        if(!(obj instanceof ScanComponent2))
            return false;
        ScanComponent2 other=(ScanComponent2) obj;
        boolean result = true;
        result = result && (other.packedHeader == this.packedHeader);
        result = result && (ObjectChecks.isEqual(other.quantValues , this.quantValues));
        return result;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public ScanComponent2 duplicate() {
        ScanComponent2 result = new ScanComponent2();
        this.copyTo(result);
        return result;
    }

    public Object copy() {
        return duplicate();
    }

}
