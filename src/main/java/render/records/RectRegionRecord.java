package render.records;

import app.errors.ParseError;
import java.awt.Rectangle;
import java.io.IOException;

/**
 * A {@code RectRegionRecord} stores the dimensions of a
 * rectangle and a rectangular clipping region.
 */
abstract class RectRegionRecord extends BaseRecord
{

    // overrides BaseRecord

    @Override
    protected final int getBodySize()
    {
        return 20 + this.body.getSize();
    }

    @Override
    public final void read(byte[] data, int ofs, int max)
        throws ParseError, IOException
    {
        this.bounds = RecordIO.readRectangle32(data, ofs);
        this.body = new RectRegion();
        this.body.readBody(data, ofs + 16 + 4);
    }

    @Override
    public final int write(byte[] data, int ofs)
    {
        RecordIO.writeRectangle32(data, ofs, this.bounds);
        ofs += 16;
        RecordIO.writeInt32(data, ofs, this.body.getSize());
        return this.body.writeBody(data, ofs + 4);
    }

    // private data

    /** The bounding rectangle of the record. */
    private Rectangle bounds;

    /** The contents of the clipping region. */
    RectRegion body;

}
