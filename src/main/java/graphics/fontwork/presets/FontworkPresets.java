/*
 * Holds the fontwork preset names in a shared public array.
 */
package graphics.fontwork.presets;

public final class FontworkPresets {
    public static final String[] presetNames = {
        "fontwork-arch-up-curve",
    };
}
