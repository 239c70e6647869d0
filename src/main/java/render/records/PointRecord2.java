package render.records;

import app.errors.ParseError;
import java.awt.Point;
import java.io.IOException;

/**
 * A {@code PointRecord2} stores a single point.
 */
abstract class PointRecord2 extends BaseRecord
{

    // overrides BaseRecord

    @Override
    protected final int getBodySize()
    {
        return 8;
    }

    @Override
    public final void read(byte[] data, int ofs, int max)
        throws ParseError, IOException
    {
        this.point = RecordIO.readPoint32(data, ofs);
    }

    @Override
    public final int write(byte[] data, int ofs)
    {
        RecordIO.writePoint32(data, ofs, this.point);
        return ofs + 8;
    }
    
    // public data

    /** Specifies a single point. */
    Point point;

}
