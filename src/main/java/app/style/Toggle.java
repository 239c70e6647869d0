package app.style;

import lib.common.geometry.PaintAttributes;

public final class Toggle extends PaintAttributes {

    private boolean enabled = false;

    public Toggle() {
        // New toggles always start unfilled, whatever PaintAttributes' own default is.
        setFilled(false);
    }

}
