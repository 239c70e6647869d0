/*
 * Mutable holder of style state for a piece of text: bounds and padding maps, offsets, font name
 * and text.
 */
package app.core.engine.lib.ui.tag.text;

import app.mapping.IntMap;
import app.core.engine.lib.collect.LookupTable;
import app.core.engine.lib.ui.tag.data.PropertyMap;

public class StyleSnapshot {

    public PropertyMap bounds = new PropertyMap();
    public PropertyMap padding = new PropertyMap();
    /**
     * Offsets start at -1, and fontName and text start as empty strings.
     */
    public float offsetX = -1;
    public float offsetY = -1;
    public String fontName = "";
    public String text = "";
    private static final LookupTable<Integer, ?> cache = new IntMap<>();
}
