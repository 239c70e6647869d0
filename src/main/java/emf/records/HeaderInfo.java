package emf.records;

import app.draw.records.PointBaseRecord;

/**
 * Record type 13, the brush origin. Playing it changes nothing.
 */
public final class HeaderInfo extends PointBaseRecord {
    @Override
    public final int getType() {
        return 13;
    }
}
