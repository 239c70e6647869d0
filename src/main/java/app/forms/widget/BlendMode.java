package app.forms.widget;

import app.array.ClassNameHelper;

/**
 * The blend modes.
 *
 */

public final class BlendMode extends ClassNameHelper
{
    static {
        // Registration runs in the static initializer, so the mapping exists only once this class
        // has been loaded. Names map to 0 through 15 in listing order.
        ClassNameHelper.register(new ClassNameHelper.Color2(BlendMode.class, Integer.class) {
            {
                this.add("Normal", 0L);
                this.add("Multiply", 1L);
                this.add("Screen", 2L);
                this.add("Overlay", 3L);
                this.add("Darken", 4L);
                this.add("Lighten", 5L);
                this.add("ColorDodge", 6L);
                this.add("ColorBurn", 7L);
                this.add("HardLight", 8L);
                this.add("SoftLight", 9L);
                this.add("Difference", 10L);
                this.add("Exclusion", 11L);
                this.add("Hue", 12L);
                this.add("Saturation", 13L);
                this.add("Color", 14L);
                this.add("Luminosity", 15L);
            }
        });
    }

    /**
     * Private constructor
     */

    private BlendMode() {}
}
