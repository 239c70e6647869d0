/*
 * Holds an opacity, a location and a blend mode that are read from or written as a keyed tag, and
 * reports each real change to a single listener. fromItem builds an instance by routing each child
 * tag through the setters. createItem goes the other way and builds a new object tag from three
 * raw values under the same keys. Each setter compares before it assigns, so setting the current
 * value again raises no notification.
 */
package app.layers.effects;

import app.arrays.dynamic.Maths;
import app.arrays.dynamic.AbstractVisitor;
import app.arrays.dynamic.Sentinel2;
import lib.common.resources.ClassIdentifier;
import lib.common.resources.KeyedElement;
import app.model.observable.Measured;

public class BlendSettings implements Measured {
    /**
     * Index positions 0, 1 and 2 select the opacity, location and blend mode cases in fromItem.
     */
    private static final app.dex.util.access.StringIndex KEYS = new app.dex.util.access.StringIndex("Opct", "Lctn", "Mdpn");
    private double opacity;
    private int location;
    private int blendMode;
    /**
     * notifyListeners skips the call while this is null.
     */
    AbstractVisitor listener;
    public final flags.ItemList<AbstractVisitor> listeners;

    public BlendSettings() {
        this.listeners = new MidpointBinding(this);
    }

    public static BlendSettings fromItem(app.tags.ObjectTag item) {
        BlendSettings bs = new BlendSettings();
        for (KeyedElement k : item.getChildren()) {
            String t = k.getKey().asString();
            // Keys outside the three listed fall through the switch and are ignored; a listed key
            // whose tag has another type fails the cast with ClassCastException.
            int code = KEYS.indexOf(t);
            switch (code) {
                case 0:
                    bs.setOpacity(((app.tags.KeyedDoubleTag) k).getValue());
                    break;
                case 1:
                    bs.setLocation(((app.tags.IntTag) k).getValue());
                    break;
                case 2:
                    bs.setBlendMode(((app.tags.IntTag) k).getValue());
                    break;
            }
        }
        return bs;
    }

    public static KeyedElement createItem(double opacity, int location, int blendMode) {
        return new app.tags.ObjectTag(
                new ClassIdentifier("VlLs"), new ClassIdentifier("TrnS"), "\0",
                new KeyedElement[]{
                        app.tags.KeyedDoubleTag.create(new ClassIdentifier("Opct"), 592474723, opacity),
                        app.tags.IntTag.create(new ClassIdentifier("Lctn"), location),
                        app.tags.IntTag.create(new ClassIdentifier("Mdpn"), blendMode)
                }
        );
    }

    private void notifyListeners() {
        if ((null != this.listener))
            this.listener.visit(this, Sentinel2.INSTANCE);
    }

    @Override
    public final int getBlendMode() {
        return this.blendMode;
    }

    @Override
    public final double getOpacity() {
        return this.opacity;
    }

    public final void setBlendMode(int value) {
        if (this.blendMode == value)
            return;

        this.blendMode = value;
        this.notifyListeners();
    }

    public final void setOpacity(double value) {
        // Opacity uses a tolerance instead of equality: starting from 0.5, setting 0.50005 differs
        // by 0.00005, which is below 0.0001, so the value stays 0.5 and no notification fires.
        if (Maths.absDouble(this.opacity - value) < 0.0001)
            return;

        this.opacity = value;
        this.notifyListeners();
    }

    @Override
    public final int getLocation() {
        return this.location;
    }

    public final void setLocation(int value) {
        if (this.location == value)
            return;

        this.location = value;
        this.notifyListeners();
    }
}
