/*
 * Holds one static lookup table from SVG presentation property names to their default value
 * strings, filled once when the class is initialized. Callers read the public defaults map
 * directly. Keys and values are plain strings, so numeric defaults such as opacity 1 or
 * stroke-miterlimit 4, and unit-bearing ones such as 0deg, stay unparsed.
 */
package svg.css;

import app.mapping.IntMap;

/**
 Provides default style values for svg elements.
 */
public final class DefaultStyleValues {
    /**
     * There is one shared, publicly reachable instance, so a put from any caller changes the
     * defaults seen by every later reader.
     */
    public static final IntMap<String, String> defaults = new IntMap<String, String>();

    static {
        // Keys are lowercase hyphenated property names, so lookups must use the same spelling to
        // find a default.
        defaults.put("alignment-baseline", "auto");
        defaults.put("baseline-shift", "baseline");
        defaults.put("clip", "auto");
        defaults.put("clip-path", "none");
        defaults.put("color", "black");
        defaults.put("color-interpolation", "sRGB");
        defaults.put("color-rendering", "auto");
        defaults.put("direction", "ltr");
        defaults.put("display", "inline");
        defaults.put("dominant-baseline", "auto");
        defaults.put("cursor", "auto");
        defaults.put("fill", "black");
        defaults.put("fill-opacity", "1");
        defaults.put("fill-rule", "nonzero");
        defaults.put("filter", "none");
        defaults.put("font-size", "medium");
        defaults.put("font-size-adjust", "none");
        defaults.put("font-stretch", "normal");
        defaults.put("font-style", "normal");
        defaults.put("font-variant", "normal");
        defaults.put("font-weight", "normal");
        defaults.put("glyph-orientation-horizontal", "0deg");
        defaults.put("glyph-orientation-vertical", "auto");
        defaults.put("kerning", "auto");
        defaults.put("letter-spacing", "normal");
        defaults.put("marker", "none");
        defaults.put("marker-end", "none");
        defaults.put("marker-mid", "none");
        defaults.put("marker-start", "none");
        defaults.put("mask", "none");
        defaults.put("opacity", "1");
        // Fill defaults to black while stroke defaults to none, so a shape with no explicit paint
        // is filled but not outlined.
        defaults.put("stroke", "none");
        defaults.put("stroke-dasharray", "none");
        defaults.put("stroke-dashoffset", "0");
        defaults.put("stroke-linecap", "butt");
        defaults.put("stroke-linejoin", "miter");
        defaults.put("stroke-miterlimit", "4");
        defaults.put("stroke-opacity", "1");
        defaults.put("stroke-width", "1");
        defaults.put("text-anchor", "start");
        defaults.put("text-decoration", "none");
        defaults.put("unicode-bidi", "normal");
        defaults.put("visibility", "visible");
        defaults.put("word-spacing", "normal");
        defaults.put("writing-mode", "\tlr-tb");
    }
}
