/*
 * Record holding an image-format identifier, a count, a byte payload and a Component lookup, on
 * top of a copied header. setOptions only accepts zero, and setText only accepts identifiers that
 * ImageFormatGuids reports as known.
 */
package app.layout.node;

import app.graphics.gdiplus.enums.ImageFormatGuids;
import app.exceptions.ArgumentOutOfRangeException;
import app.crypto.model.Component;
import uuid.Uuid;

public class DataRecord extends AbstractRecord {

    private Uuid text = new Uuid();
    private int count;
    private byte[] data;
    private Component lookup;

    public DataRecord(RecordBase base) {
        super(base);
    }

    public final int getCount() {
        return count;
    }

    @Override
    public short getOptions() {
        return super.getOptions();
    }

    @Override
    public void setOptions(short options) {
        // Any nonzero value throws; the copy constructor assigns options directly, so a nonzero
        // value copied from the source record is still kept.
        if (options != 0) {
            throw new ArgumentOutOfRangeException("value");
        }
        super.setOptions(options);
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setData(byte[] data) {
        this.data = data;
    }

    public final Uuid getText() {
        return text;
    }

    public final void setLookup(Component lookup) {
        this.lookup = lookup;
    }

    // only known image format identifiers are accepted
    public final void setText(Uuid text) {
        // A null argument fails here with NullPointerException; an unknown format throws before
        // the stored identifier changes.
        if (!ImageFormatGuids.isKnownFormat(text.toString())) {
            throw new ArgumentOutOfRangeException("value");
        }
        // The field object is never replaced, so getText keeps returning the instance this writes
        // into.
        text.copyInto(this.text);
    }

    public final byte[] getData() {
        return data;
    }
}
