/*
 * Default font metrics: the constructor fills the metrics map with one entry per fallback font
 * name.
 */
package app.core.engine.lib.ui.tag.text;

import app.core.engine.lib.ui.tag.data.PropertyMap;
import java.util.Arrays;
import java.util.List;

public class FontDefaults {
    public float lineHeight;
    public float descent;
    public float fontSize;
    public PropertyMap metrics = new PropertyMap();
    public static final List<String> FALLBACK_FONTS = Arrays.asList("Arial", "Times", "Courier");
    
    public FontDefaults() {
        // Each fallback font is added in list order and mapped to null.
        for (String font : FALLBACK_FONTS) {
            metrics.put(font,  null);
        }
    }
}
