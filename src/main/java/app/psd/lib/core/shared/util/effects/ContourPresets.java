package app.psd.lib.core.shared.util.effects;

import lib.common.resources.ClassIdentifier;
import lib.common.resources.KeyedElement;
import app.tags.DoubleTag;
import app.tags.ListTag;
import app.tags.ObjectTag;
import app.tags.StringTag;

/**
 * Contour descriptors of the layer effects. A contour is a "ShpC" object holding its name and a
 * "Crv " list of "CrPt" points, the layout DropShadow reads back.
 */
public final class ContourPresets {

    private ContourPresets() {
    }

    /**
     * The linear contour, from (0, 0) to (255, 255), stored under the given key ("TrnS" for the
     * gloss or shading contour, "MpgS" for the mapping contour).
     */
    public static ObjectTag byName(String key) {
        ListTag curve = ListTag.create(new ClassIdentifier("Crv "), new KeyedElement[]{
                point(0.0, 0.0),
                point(255.0, 255.0)});
        return new ObjectTag(new ClassIdentifier(key), new ClassIdentifier("ShpC"), "\u0000",
                new KeyedElement[]{
                        StringTag.create(new ClassIdentifier("Nm  "), "Linear\u0000"),
                        curve});
    }

    private static ObjectTag point(double horizontal, double vertical) {
        return new ObjectTag(new ClassIdentifier("CrPt"), new ClassIdentifier("CrPt"), "\u0000",
                new KeyedElement[]{
                        DoubleTag.create(new ClassIdentifier("Hrzn"), horizontal),
                        DoubleTag.create(new ClassIdentifier("Vrtc"), vertical)});
    }
}
