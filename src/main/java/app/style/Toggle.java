package app.style;

import app.imaging.codec.core.geometry.BitmapInfo;

public final class Toggle extends BitmapInfo {

    private boolean enabled = false;

    public Toggle() {
        // New toggles always start unfilled, whatever BitmapInfo's own default is.
        setFilled(false);
    }

}
