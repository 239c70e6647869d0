package app.render.api2;

/**
 * Declares no members of its own; it marks the effect creators and image producers that supply
 * bitmaps.
 */
public interface BitmapSource {
}
