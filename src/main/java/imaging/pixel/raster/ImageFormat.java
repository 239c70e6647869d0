/*
 * Provides four shared image format descriptors, each created lazily on its first request under
 * one lock used by all four getters, so every caller gets the same instance. Each descriptor pairs
 * a display name with an AppConfig built from an identifier string. Equality and hashing use only
 * that AppConfig; toString shows the name.
 */
package imaging.pixel.raster;

import app.arrays.dynamic.AppConfig;

public final class ImageFormat {
    private static ImageFormat png;
    private static ImageFormat bmp;
    private static ImageFormat jpeg;
    private static ImageFormat memoryBmp;

    private static Object LOCK = new Object();

    /**
     * This initial value is replaced in the constructor, because field initializers run before the
     * constructor body.
     */
    private AppConfig guid = new AppConfig();

    private ImageFormat(String name, String guidString) {
        this.formatName = name;
        this.guid = new AppConfig(guidString);
    }

    private String formatName;

    public static ImageFormat getJpeg() {
        synchronized (LOCK) {
            if (jpeg == null)
                jpeg = new ImageFormat("Jpeg", "b96b3cae-0728-11d3-9d7b-0000f81ef32e");
            return jpeg;
        }
    }

    public static ImageFormat getBmp() {
        synchronized (LOCK) {
            if (bmp == null)
                bmp = new ImageFormat("Bmp", "b96b3cab-0728-11d3-9d7b-0000f81ef32e");
            return bmp;
        }
    }

    public static ImageFormat getPng() {
        synchronized (LOCK) {
            if (png == null)
                png = new ImageFormat("Png", "b96b3caf-0728-11d3-9d7b-0000f81ef32e");
            return png;
        }
    }

    public static ImageFormat getMemoryBmp() {
        synchronized (LOCK) {
            if (memoryBmp == null)
                memoryBmp = new ImageFormat("MemoryBMP", "b96b3caa-0728-11d3-9d7b-0000f81ef32e");
            return memoryBmp;
        }
    }

    public final AppConfig getGuid() {
        return guid;
    }

    @Override
    public final boolean equals(Object o) {
        ImageFormat format = (o instanceof ImageFormat) ? (ImageFormat) o : null;

        // Only the AppConfig values are compared, through AppConfig's equals; the name plays no
        // part.
        return (format != null) && format.getGuid().equals(guid);
    }

    @Override
    public final int hashCode() {
        return guid.hashCode();
    }

    @Override
    public final String toString() {
        String desc = formatName;
        // The bracketed identifier form is used only when no name was set.
        if (desc != null) {
            return desc;
        }
        return "[ImageFormat: " + guid.toString() + "]";
    }
}
