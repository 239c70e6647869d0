package app.core;

import lib.common.internal.core.LinkState;
import app.stream.state.DefaultCodecSettings;

/**
 * The link CodecFactory hands out: a LinkState whose flag tells whether the codec is ready.
 */
public class CodecLink extends LinkState {

    public void setReady(boolean value) {
        setFlag(value);
    }

    public DefaultCodecSettings getDefaultSettings() {
        return getSettings();
    }
}
