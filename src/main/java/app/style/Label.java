package app.style;

import app.imaging.codec.core.geometry.BitmapInfo;
import app.imaging.codec.core.internal.common.fonts.Fonts;

public class Label extends BitmapInfo {

    private boolean dirty = false;
    private boolean visible = true;
    private boolean locked = false;
    private boolean ready = false;
    /**
     * The title defaults to the default font's name, which is read once for each new label.
     */
    private String title = Fonts.defaultFont().getName();
    private boolean hidden = false;
    public final String getTitle() { return this.title; }
}
