package app.style;

import app.imaging.codec.core.geometry.BitmapInfo;

/**
 * Adds no members and behaves exactly as BitmapInfo.
 */
public class Spacing extends BitmapInfo {
}
