/*
 * Link node created under a parent that holds an integer level and a HeaderRecord reference.
 */
package app.codec.frame2;

import lib.common.model.HeaderRecord;

public final class LevelRecord extends AbstractLink {

    private int level;

    /**
     * Null until setHeader is called; the setter keeps the caller's object rather than a copy.
     */
    private HeaderRecord header;

    public LevelRecord(BaseNode2 parent) {
        super(parent);
    }

    public final void setHeader(HeaderRecord value) {
        this.header = value;
    }

    public final HeaderRecord getHeader() {
        return this.header;
    }

    public final void setLevel(int value) {
        this.level = value;
    }

    public final int getLevel() {
        return this.level;
    }
}
