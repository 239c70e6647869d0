package app.style;

import app.imaging.codec.core.geometry.BitmapInfo;

/**
 * Adds only a private active flag, which is false on creation.
 */
public class Frame extends BitmapInfo {

    private boolean active = false;

}
