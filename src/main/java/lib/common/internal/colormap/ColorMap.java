/*
 * Holds a color-to-color substitution table. putAll checks each entry and hands it to put, which
 * rejects nulls and drops identity mappings. mapColor looks a color up and falls back to the color
 * itself when no mapping exists. Both static hint keys refer to the same HintKey object.
 */
package lib.common.internal.colormap;

import lookup.exception.ChainedException;
import app.hints.HintKey;

import java.awt.Color;
import java.awt.RenderingHints;
import java.util.HashMap;
import java.util.Map;

public final class ColorMap {

    public static RenderingHints.Key colorKey;
    public static RenderingHints.Key defaultColorKey = colorKey = new HintKey(1, "");
    /**
     * Raw map keyed by source Color; it never keeps an entry whose value equals its key, because
     * put removes those.
     */
    private HashMap colorMap = new HashMap();

    public ColorMap(int count) {
    }

    public ColorMap(Map colorMap) throws ChainedException {
        this(16);
        putAll(colorMap);
    }

    public final void putAll(Map colorMap) throws ChainedException {
        // Entries are applied in iteration order; a non-Color entry throws mid-loop, and entries
        // already put stay in the map.
        for (Object obj : colorMap.entrySet()) {
            Map.Entry entry = (Map.Entry) obj;
            if (!(entry.getKey() instanceof Color) || !(entry.getValue() instanceof Color)) {
                throw new ChainedException("colorMap must contain Color to Color entries only.");
            }
            put((Color) entry.getKey(), (Color) entry.getValue());
        }
    }

    public final Color mapColor(Color color) {
        Color color2 = (Color) this.colorMap.get(color);
        // Unmapped colors, including ones cleared by an identity put, come back unchanged, so
        // callers get a usable color without a null check.
        return color2 != null ? color2 : color;
    }

    public final void put(Color color, Color color2) throws ChainedException {
        if (color == null) {
            throw new ChainedException("key can't be null");
        }
        if (color2 == null) {
            throw new ChainedException("value can't be null");
        }
        // Mapping a color to itself removes any existing mapping
        if (color.equals(color2)) {
            this.colorMap.remove(color);
        } else {
            this.colorMap.put(color, color2);
        }
    }
}
