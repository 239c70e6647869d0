/*
 * Holds one text entity taken from raw markup: its raw string, size and label, plus a numeric code
 * point when the raw text contains "&#x". The decoded string starts empty and origin starts at
 * zero.
 */
package app.core.engine.lib.ui.tag.text;

import app.core.engine.lib.ui.tag.font.Font;
import app.core.engine.lib.ui.tag.math.Vector2;
import app.core.engine.lib.ui.tag.math.VectorUtils;
import app.arrays.dynamic.Converter;
import app.arrays.dynamic.SystemStrings;

public class EntityGlyph {
    private String rawText;
    private float size;
    private Vector2 start = new Vector2();
    private Vector2 end = new Vector2();
    public Vector2 origin = new Vector2(0.0F, 0.0F);
    public String decoded;
    /**
     * Stays 0 when the raw text has no "&#x", because only that branch assigns it.
     */
    private int codePoint;
    Font font = null;
    public String label;

    public EntityGlyph(String raw, float size, String label) {
        new VectorUtils();
        rawText = raw;
        decoded = "";
        this.size = size;

        // The check matches anywhere in the string, so any characters before "&#x" stay in what
        // gets converted.
        if (SystemStrings.contains(rawText, "&#x")) {
            String str = rawText;
            // Removes "&#x" and ";" before the number conversion, so "&#x41;" reaches it as "41".
            str = SystemStrings.replace(str, "&#x", "");
            str = SystemStrings.replace(str, ";", "");
            this.codePoint =  Converter.parseInt(str, 512);
        }
        this.label = label;
    }
}
