/*
 * Holds the fields of a JPEG scan header: the component ids in the scan, the spectral range and
 * the successive-approximation byte, plus table ids, a scan order and a block count.
 * readScanHeader parses these from a JpegBufferedReader after the marker. It matches each
 * component id against the frame header's components and stores that component's table byte on the
 * component itself. writeScanHeader emits the marker, length and fields in the same order.
 */
package app.codec.blockencoder;

import app.arrays.dynamic.SystemStrings;
import app.codec.exception.ParseException2;
import app.codec.exception.StreamException;

public class JpegScanHeader {

    public int[] componentIds;
    public byte spectralStart;
    public byte spectralEnd;
    /**
     * Successive approximation bit positions (Ah in the high nibble, Al in the low nibble)
     */
    public byte successiveApprox;

    private int acTable;
    private int dcTable;
    /**
     * Shared by getScanOrder and getComponentIndices, and starts with ten zero entries.
     */
    private int[] scanOrder = new int[10];
    /**
     * Backs both the block-count and blocks-in-MCU accessors.
     */
    private int blockCount;

    public JpegScanHeader(byte ss, byte se, int sh, int sl, int components) {
        this(ss, se, sh, sl, new int[components]);
    }

    public JpegScanHeader(byte ss, byte se, int sh, int sl, int[] scanTypes) {
        // this() sets spectralEnd to 63 first; it is then overwritten by se.
        this();
        // The high nibble is set before the low one because setSampleLow keeps the high nibble.
        // For example, sh=1 and sl=0 give 0x10.
        this.setSampleHigh(sh);
        this.setSampleLow(sl);
        this.spectralStart = ss;
        this.spectralEnd = se;
        this.componentIds = scanTypes;
    }

    public JpegScanHeader() {
        this.spectralEnd = 63;
    }

    public static JpegScanHeader readScanHeader(JpegBufferedReader r, FrameHeader qs) {
        JpegScanHeader info = new JpegScanHeader();

        // Skips the two-byte length field. Read results are not checked from here on, so a short
        // stream leaves zeros.
        r.skip(2);

        int[] value = {0};
        r.readUnsignedByte(value);
        int i;
        // Each component entry is two bytes: an id, then a table byte.
        int scans = value[0];
        info.componentIds = new int[scans];
        for (i = 0; i < scans; ++i) {
            ScanComponent[] scanTypes = qs.getComponents();
            int st = 0;
            boolean found = false;

            int in;
            r.readUnsignedByte(value);
            in = value[0];
            for (int i1 = 0; i1 < scanTypes.length; i1++) {
                ScanComponent s = scanTypes[i1];
                if ((s.getScanType() & 0xFF) == in) {
                    st = i1;
                    found = true;
                    break;
                }
            }
            // An id that matches no frame component aborts parsing with a ParseException2 wrapping
            // a StreamException.
            if (!found)
                throw new ParseException2(SystemStrings.EMPTY,
                        new StreamException("Corrupted Jpeg scan component id definition. Cannot load image."));
            info.componentIds[i] = scanTypes[st].getScanType() & 0xFF;


            r.readUnsignedByte(value);
            int tables = value[0];

            scanTypes[st].setPackedTables(tables);
        }
        int[] bl = {0};
        r.readUnsignedByte(bl);


        int ss = bl[0];

        r.readUnsignedByte(bl);

        int Se = bl[0];

        // The third byte holds Ah and Al together and is stored whole in successiveApprox.
        r.readUnsignedByte(bl);

        int Ah = bl[0];

        info.spectralStart = (byte) (ss & 255);
        info.spectralEnd = (byte) (Se & 255);
        info.successiveApprox = (byte) (Ah & 255);

        return info;
    }

    public static JpegScanHeader read(JpegBufferedReader r, FrameHeader qs) {
        return readScanHeader(r, qs);
    }

    public static void writeScanHeader(ByteWriter uw, FrameHeader qs, JpegScanHeader si) {
        uw.writeByte((byte) 0xFF);
        // start of scan marker
        uw.writeByte((byte) 0xDA);

        // The length counts itself (2), the count byte (1) and the three trailing bytes, plus two
        // per component. For example, 3 components give 12.
        uw.writeShort((si.componentIds.length * 2 + 3 * 2) & 0xFFFF);

        uw.writeByte((byte) si.componentIds.length);

        int i;
        for (i = 0; i < si.componentIds.length; i++) {
            // Each entry of componentIds is used as an index into the frame's component array.
            ScanComponent c = qs.getComponents()[si.componentIds[i]];
            // The AC table id goes in the high nibble and the DC id in the low one. For example,
            // AC 1 and DC 0 give 0x10.
            byte cs2 = (byte) (((c.getAcTableId() & 0xFF) << 4) | (c.getDcTableId() & 0xFF));
            uw.writeByte(c.getScanType());
            uw.writeByte(cs2);
        }

        uw.writeByte(si.spectralStart);
        uw.writeByte(si.spectralEnd);
        uw.writeByte(si.successiveApprox);
    }

    public void setSampleHigh(int val) {
        // ORs val into the high nibble without clearing the bits already there.
        this.successiveApprox = (byte) ((this.successiveApprox & 255) | (val << 4));
    }

    public int getSampleHigh() {
        return (this.successiveApprox & 255) >> 4;
    }

    public void setDcTable(int val) {
        this.dcTable = val;
    }

    public int getBlockCount() {
        return blockCount;
    }

    public void setScanOrder(int[] val) {
        this.scanOrder = val;
    }

    public void setAcTable(int val) {
        this.acTable = val;
    }

    public int getDcTable() {
        return dcTable;
    }

    public int[] getScanOrder() {
        return scanOrder;
    }

    public void setSampleLow(int val) {
        // Masking with 240 clears the low nibble before val is ORed in. For example, 0x21 with val
        // 3 becomes 0x23.
        this.successiveApprox = (byte) ((this.successiveApprox & 255 & 240) | val);
    }

    public void setBlockCount(int val) {
        this.blockCount = val;
    }

    public int getBlocksInMcu() {
        return blockCount;
    }

    public void setBlocksInMcu(int val) {
        this.blockCount = val;
    }

    public int[] getComponentIndices() {
        return scanOrder;
    }

    public void setComponentIndices(int[] val) {
        this.scanOrder = val;
    }

    public int getSampleLow() {
        return (this.successiveApprox & 255) & 15;
    }

    public int getAcTable() {
        return acTable;
    }

    public int[] getComponentIds() {
        return componentIds;
    }

    public void setComponentIds(int[] val) {
        this.componentIds = val;
    }

    /**
     * Throws NullPointerException after the no-argument constructor until componentIds is set.
     */
    public int getComponentCount() {
        return componentIds.length;
    }
}
