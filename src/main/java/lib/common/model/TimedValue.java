/*
 * Holds a long timestamp and a short code, both zero until set. There is no logic beyond the
 * getters and setters.
 */
package lib.common.model;

import app.render.impl.Duplicable;

/** Holds a long timestamp and a short code. */
public final class TimedValue extends Duplicable {

    private long timestamp;
    private short code;

    public TimedValue() {
        super();
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final void setCode(short codeValue) {
        code = codeValue;
    }

    public final short getCode() {
        return code;
    }

    public final void setTimestamp(long timestamp1) {
        timestamp = timestamp1;
    }
}
