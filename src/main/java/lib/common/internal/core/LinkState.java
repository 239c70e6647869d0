/*
 * Bundles a resource writer, codec settings and a boolean flag into one object that can be passed
 * around; the flag has a setter but no getter, so nothing in this class reads it.
 */
package lib.common.internal.core;

import app.stream.state.DefaultCodecSettings;
import lib.common.internal.writer.ResourceWriter;

public class LinkState {
    private boolean flag;
    private ResourceWriter writer;
    private DefaultCodecSettings settings;

    /** Sets flag. */
    public void setFlag(boolean value) {
        this.flag = value;
    }

    /** Sets settings. */
    public void setSettings(DefaultCodecSettings value) {
        this.settings = value;
    }

    /** Sets writer. */
    public void setWriter(ResourceWriter value) {
        this.writer = value;
    }

    /** Gets settings. */
    public DefaultCodecSettings getSettings() {
        return this.settings;
    }

    /** Gets writer. */
    public ResourceWriter getWriter() {
        return this.writer;
    }
}
