/*
 * Reads and writes a two-value point held as an object tag with horizontal and vertical children.
 * createOffsetItem builds such a tag in either of two child formats, and fromItem reads either
 * format while keeping the source tag. The setters change only the fields; apply later pushes them
 * back into that kept tag, while toItem builds a new tag instead.
 */
package app.layers.effects;

import lib.common.resources.ClassIdentifier;
import lib.common.resources.KeyedElement;

public class PointOffset {
    private app.tags.ObjectTag item;
    private double horizontal;
    private double vertical;

    private static final app.dex.util.access.StringIndex KEYS = new app.dex.util.access.StringIndex("Hrzn", "Vrtc");

    public static app.tags.ObjectTag createOffsetItem(String key, double x, double y, boolean newFormat) {
        // newFormat selects plain double tags; otherwise the children are keyed double tags that
        // carry a fixed extra number.
        KeyedElement[] items = newFormat ?
                (new KeyedElement[]{
                        app.tags.DoubleTag.create(new ClassIdentifier("Hrzn"), x),
                        app.tags.DoubleTag.create(new ClassIdentifier("Vrtc"), y)}) :
                (new KeyedElement[]{
                        app.tags.KeyedDoubleTag.create(new ClassIdentifier("Hrzn"), 592473716, x),
                        app.tags.KeyedDoubleTag.create(new ClassIdentifier("Vrtc"), 592473716, y)});
        return new app.tags.ObjectTag(new ClassIdentifier(key), new ClassIdentifier("Pnt "), "\0", items);
    }

    public static PointOffset fromItem(app.tags.ObjectTag item) {
        PointOffset offset = new PointOffset();
        int count = item.getChildren().length;
        for (int i = 0; i < count; i++) {
            KeyedElement ritem = item.getChildren()[i];
            String t = ritem.getKey().asString();
            int code = KEYS.indexOf(t);
            switch (code) {
                case 0:
                    // A matching key that is neither double tag type leaves the field at its
                    // default of 0.0.
                    if (ritem instanceof app.tags.KeyedDoubleTag)
                        offset.horizontal = ((app.tags.KeyedDoubleTag) ritem).getValue();
                    if (ritem instanceof app.tags.DoubleTag)
                        offset.horizontal = ((app.tags.DoubleTag) ritem).getValue();
                    break;
                case 1:
                    if (ritem instanceof app.tags.KeyedDoubleTag)
                        offset.vertical = ((app.tags.KeyedDoubleTag) ritem).getValue();
                    if (ritem instanceof app.tags.DoubleTag)
                        offset.vertical = ((app.tags.DoubleTag) ritem).getValue();
                    break;
            }
        }
        // Keeping the source tag is what lets apply write edits back; an instance built with the
        // no-argument constructor has no tag, and apply on it would throw NullPointerException.
        offset.item = item;
        return offset;
    }

    public static app.tags.ObjectTag createOffset(String s, double x, double y) {
        // Always uses the keyed double format.
        return PointOffset.createOffsetItem(s, x, y, false);
    }

    public final double getHorizontal() {
        return this.horizontal;
    }

    public final void setHorizontal(double value) {
        this.horizontal = value;
    }

    /**
     * Each value goes to the child with the matching key, in whichever format that child already
     * has; children are never added or removed.
     */
    public final void apply() {
        for (KeyedElement item : this.item.getChildren()) {
            String t = item.getKey().asString();
            int code = KEYS.indexOf(t);
            switch (code) {
                case 0:
                    if (item instanceof app.tags.KeyedDoubleTag)
                        ((app.tags.KeyedDoubleTag) item).setValue(this.horizontal);
                    if (item instanceof app.tags.DoubleTag)
                        ((app.tags.DoubleTag) item).setValue(this.horizontal);
                    break;
                case 1:
                    if (item instanceof app.tags.KeyedDoubleTag)
                        ((app.tags.KeyedDoubleTag) item).setValue(this.vertical);
                    if (item instanceof app.tags.DoubleTag)
                        ((app.tags.DoubleTag) item).setValue(this.vertical);
                    break;
            }
        }
    }

    public final app.tags.ObjectTag toItem() {
        // Builds a new tag keyed "Ofst" in the keyed format, whatever the key and format of the
        // tag this instance was read from, and that tag stays untouched.
        return PointOffset.createOffset("Ofst", this.horizontal, this.vertical);
    }

    public final double getVertical() {
        return this.vertical;
    }

    public final void setVertical(double value) {
        this.vertical = value;
    }
}
