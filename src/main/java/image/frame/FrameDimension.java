package image.frame;

import app.arrays.dynamic.AppConfig;
import app.arrays.dynamic.SystemStrings;

/**
 * FrameDimension represents the identifier of a dimension of a multiple-frame image.<br>
 * This includes the following dimensions: time, resolution, and page.<br>
 * The FrameDimension class also provides 3 different static instances of itself, one for each type of dimension.
 */
public final class FrameDimension {

    /**
     * Each dimension is created on the first call to its accessor. These accessors take no lock.
     */
    private static FrameDimension time;
    private static FrameDimension page;
    private static FrameDimension resolution;

    private AppConfig guid = new AppConfig();
    private String text;

    /**
     * Initializes a new instance of the FrameDimension class with the specified GUID.
     *
     * @param guid GUID that specifies this FrameDimension object.
     * @param text text returned by toString
     */
    private FrameDimension(AppConfig guid, String text) {
        // The given GUID is written into this instance's own AppConfig rather than the argument
        // being kept.
        guid.copyInto(this.guid);
        this.text = text;
    }

    /**
     * Gets the resolution frame dimension.
     */
    public static FrameDimension resolution() {
        if (resolution == null) {
            resolution = new FrameDimension(new AppConfig("84236f7b-3bd3-428f-8dab-4ea1439ca315"), "Resolution");
        }
        return resolution;
    }

    /**
     * Gets the page frame dimension.
     */
    public static FrameDimension page() {
        if (page == null) {
            page = new FrameDimension(new AppConfig("7462dc86-6180-4c7e-8e3f-ee7333a7a483"), "Page");
        }
        return page;
    }

    /**
     * The page frame dimension, as page().
     */
    public static FrameDimension getPage() {
        return page();
    }

    /**
     * The dimension of a single-frame image: the page dimension.
     */
    public static FrameDimension defaultDimension() {
        return page();
    }

    /**
     * The resolution frame dimension, as resolution().
     */
    public static FrameDimension getResolution() {
        return resolution();
    }

    /**
     * The time frame dimension, as time().
     */
    public static FrameDimension getTime() {
        return time();
    }

    /**
     * Gets the time frame dimension.
     */
    public static FrameDimension time() {
        if (time == null) {
            time = new FrameDimension(new AppConfig("6aedbd6d-3fb5-418a-83a6-7f45229dc872"), "Time");
        }
        return time;
    }

    /**
     * Gets a value identifier for this FrameDimension object.
     */
    public final AppConfig getGuid() {
        return guid;
    }

    /**
     * Tests whether the specified object is a FrameDimension and is equivalent to this FrameDimension.
     *
     * @param obj FrameDimension to test.
     * @return boolean argument.
     */
    @Override
    public final boolean equals(Object obj) {
        FrameDimension fd = (obj instanceof FrameDimension) ? ((FrameDimension) obj) : null;
        // Only the GUIDs are compared; the display text plays no part in equality.
        return ((fd != null) && (AppConfig.equal(this.guid, fd.guid)));
    }

    /**
     * Returns a hash code for this FrameDimension.
     *
     * @return int value.
     */
    @Override
    public final int hashCode() {
        // Uses the same GUID as equals(), so equal dimensions hash alike.
        return this.guid.hashCode();
    }

    /**
     * Converts this FrameDimension to a human-readable string.
     *
     * @return string result.
     */
    @Override
    public final String toString() {
        // The formatted string is stored in text, so it is built at most once.
        if (text == null) {
            text = SystemStrings
                    .formatString("[FrameDimension: {0}]", this.guid.toStringValue());
        }
        return text;
    }
}
