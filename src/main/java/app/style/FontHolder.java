package app.style;

import app.imaging.codec.core.geometry.BitmapInfo;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.FontSpec;

public class FontHolder extends BitmapInfo {
    /**
     * Each holder gets its own FontSpec("Arial", 16.0f, 0).
     */
    private FontSpec font = new FontSpec("Arial", 16.0f, 0);
    public final FontSpec getFont() { return this.font; }
}
