/*
 * Adds an array of era ranges and an era count to EncoderSettings. duplicate uses the copy
 * constructor, which copies only base state.
 */
package lib.common.internal.eras;

import app.codec.blockencoder.ScanComponent;
import codec.model.EncoderSettings;

public class CalendarWithEras extends EncoderSettings
{
    private ScanComponent[] eraRanges;
    private int eraCount;

    public CalendarWithEras()
    {
        this.eraCount = 0;
    }

    /**
     * Only the base state is copied, so eraRanges starts null and eraCount zero.
     */
    public CalendarWithEras(EncoderSettings other)
    {
        super(other);
    }

    /*
     * Virtuals.
     */

    @Override
    protected final Object duplicate()
    {
        return new CalendarWithEras(this);
    }

    public ScanComponent[] getEraRanges() {
        return eraRanges;
    }

    public void setEraRanges(ScanComponent[] eraRanges) {
        this.eraRanges = eraRanges;
    }

    public int getEraCount() {
        return eraCount;
    }
}
