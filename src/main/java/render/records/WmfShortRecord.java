package render.records;

import app.codec.exception.ParseException2;
import app.errors.ParseError;
import java.io.IOException;

/**
 * WMF record whose data is a single 16-bit value.
 */
abstract class WmfShortRecord extends Record {
    
    short value;
    
    /**
     * Parses the record data.
     * 
     * @param all The WMF record data.
     * @param pos Offset of the value in the data.
     * @param length Length of the data.
     */
    @Override
    public final void read(byte[] all, int pos, int length) throws ParseError, 
            IOException {
        this.value = BinaryUtil.readInt16(all, pos);
    }
    
    /**
     * Returns the size of this WMF record without header information.
     * 
     * @return Size in bytes of this WMF record without header information.
     */
    @Override
    protected final int getPayloadSize() {
        return 2;
    }
    
    @Override
    protected Object clone() {
        WmfShortRecord rec;
        try {
            rec = (WmfShortRecord) this.getClass().newInstance();
        }
        catch (Exception e) {
            throw new ParseException2(e.getMessage());
        }
        rec.value = this.value;
        return rec;
    }
    
    @Override
    public final int write(byte[] all, int pos) {
        BinaryUtil.writeInt16(all, pos, this.value);
        pos += 2;
        return pos;
    }
}
