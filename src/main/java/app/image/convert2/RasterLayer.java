/*
 * Keeps layer properties in its own fields. Each scalar setter compares against the current value
 * and calls notifyChanged only on a real change, while setTiles and setSources just store their
 * arrays. render rebuilds the GradientSpec: each Measured source becomes a BlendSettings entry and
 * each Placeable tile becomes an EffectDescriptor stop, then it sets the name and writes the model
 * to the pivot. Around each rebuild the shared RedrawListener is detached from the old children
 * and attached to the current ones, so a change in any attached child calls notifyChanged on this
 * layer.
 */
package app.image.convert2;

import app.arrays.dynamic.AbstractVisitor;
import app.arrays.dynamic.Disposable2;
import app.arrays.dynamic.SystemStrings;
import app.errors.StateError;
import app.layers.effects.BlendSettings;
import app.layers.effects.EffectDescriptor;
import app.layers.effects.GradientSpec;
import app.layers.effects.PointOffset;
import app.mapping.GenericList;
import app.model.observable.Measured;
import app.model.observable.Placeable;
import app.tags.ObjectTag;
import app.dex.util.access.TypeUtil;
import lib.common.geometry.Color2;
import lib.common.resources.KeyedElement;

/**
 * Concrete {@link LayerBase} implementation that stores its properties
 * directly and writes them into a {@link GradientSpec} when rendered.
 *
 * @see LayerBase
 */
public class RasterLayer extends LayerBase {

    /**
     * Held by reference as passed to setTiles and read only by render. It stays null until set,
     * and render then fails on it.
     */
    private Placeable[] tiles;

    private String label;

    private boolean visible;

    private boolean dirty;

    private int zoom;

    private Measured[] sources;

    private double scale;

    private double angle;

    private boolean enabled;

    private double rotation;

    /**
     * Starts as a fresh Color2, so setViewport always has a value to compare against and copy
     * into.
     */
    private Color2 viewport = new Color2();

    private GradientSpec layerModel;

    /**
     * A single RedrawListener is shared by every attached child, so the same instance is added by
     * the attach methods and removed by the detach methods.
     */
    private AbstractVisitor listener3 = new RedrawListener(this);

    /**
     * Removes listener3 from each stop of the current model. A missing model or stop list makes
     * this a no-op.
     */
    private void detachSources() {
        if (layerModel == null || layerModel.getStops() == null) {
            return;
        }
        GenericList.ListCursor<EffectDescriptor> cursor = layerModel.getStops().iterator_2();
        try {
            while (cursor.hasNext()) {
                EffectDescriptor d = cursor.next();
                d.changeListener.remove(listener3);
            }
        } finally {
            // Disposing in finally releases the cursor even when a listener removal throws.
            if (TypeUtil.isInstanceOf(cursor, Disposable2.class)) {
                cursor.dispose();
            }
        }
    }

    private void detachTiles() {
        if (layerModel == null || layerModel.getEntries() == null) {
            return;
        }
        GenericList.ListCursor<BlendSettings> cursor = layerModel.getEntries().iterator_2();
        try {
            while (cursor.hasNext()) {
                BlendSettings ts = cursor.next();
                ts.listeners.remove(listener3);
            }
        } finally {
            if (TypeUtil.isInstanceOf(cursor, Disposable2.class)) {
                cursor.dispose();
            }
        }
    }

    private void attachTiles() {
        if (layerModel == null || layerModel.getEntries() == null) {
            return;
        }
        GenericList.ListCursor<BlendSettings> cursor = layerModel.getEntries().iterator_2();
        try {
            while (cursor.hasNext()) {
                BlendSettings ts = cursor.next();
                ts.listeners.add(listener3);
            }
        } finally {
            if (TypeUtil.isInstanceOf(cursor, Disposable2.class)) {
                cursor.dispose();
            }
        }
    }

    private void attachSources() {
        if (layerModel == null || layerModel.getStops() == null) {
            return;
        }
        GenericList.ListCursor<EffectDescriptor> cursor = layerModel.getStops().iterator_2();
        try {
            while (cursor.hasNext()) {
                EffectDescriptor d = cursor.next();
                d.changeListener.add(listener3);
            }
        } finally {
            if (TypeUtil.isInstanceOf(cursor, Disposable2.class)) {
                cursor.dispose();
            }
        }
    }

    public RasterLayer() {
        new PointOffset();
        // The model is created once and reused. Each render rebuilds its lists in place rather
        // than replacing the model.
        layerModel = new GradientSpec();
    }
    @Override
    public void setRotation(double angle) {
        // Unlike setAngle, rotation accepts any value without a range check.
        if (rotation == angle) return;
        rotation = angle;
        notifyChanged();
    }
    @Override
    public boolean isDirty() {
        return dirty;
    }
    @Override
    public final int getKind() {
        return 1;
    }
    @Override
    public void render(KeyedElement pivot) {
        GradientSpec cc = layerModel;
        Measured[] sa = sources;

        // Detaching must come before clear. Once the list is emptied, the old entries can no
        // longer be reached and would keep calling notifyChanged on this layer.
        detachTiles();
        GenericList<BlendSettings> srcSettings = layerModel.getEntries();
        if (srcSettings == null) {
            srcSettings = new GenericList<BlendSettings>();
        }
        srcSettings.clear();

        // setSources must have been called first, because a null array throws NullPointerException
        // here.
        for (Measured src : sa) {
            BlendSettings settings = new BlendSettings();
            settings.setOpacity(src.getOpacity());
            settings.setLocation(src.getLocation());
            settings.setBlendMode(src.getBlendMode());
            srcSettings.addItem(settings);
        }
        // attachTiles walks layerModel.getEntries(), so it reaches the new entries only when
        // srcSettings is the model's existing list. A list created above is handed to the model
        // only on the following line.
        attachTiles();
        cc.setEntries(srcSettings);

        cc = layerModel;
        Placeable[] ca = tiles;

        detachSources();
        GenericList<EffectDescriptor> srcStops = cc.getStops();
        if (srcStops == null) {
            srcStops = new GenericList<EffectDescriptor>();
        }
        srcStops.clear();

        for (int j = 0; j < ca.length; j++) {
            EffectDescriptor ls = new EffectDescriptor();
            ls.setColor(ca[j].getColor());
            ls.setLocation(ca[j].getLocation());
            ls.setMidpoint(ca[j].getMidpoint());
            // Every stop gets color type 2, whatever the tile holds.
            ls.setColorType(2);
            srcStops.addItem(ls);
        }

        attachSources();
        cc.setStops(srcStops);

        cc = layerModel;
        // label is still null here if setLabel was never called.
        cc.setName(label);

        // pivot must be an ObjectTag; any other element throws ClassCastException.
        layerModel.writeTo((ObjectTag) pivot);
    }
    @Override
    public void setViewport(Color2 destination) {
        // An equal color returns early, so it neither copies nor notifies.
        if (Color2.sameValue(this.viewport, destination)) {
            return;
        }
        destination.copyTo(this.viewport);
        notifyChanged();
    }
    @Override
    public void setTiles(Placeable[] tiles) {
        // Stores the caller's array without notifying. Later edits to that array show up at the
        // next render.
        this.tiles = tiles;
    }
    @Override
    public Color2 getViewport() {
        return viewport;
    }
    @Override
    public double getAngle() {
        return angle;
    }
    @Override
    public boolean isEnabled() {
        return enabled;
    }
    @Override
    public void setVisible(boolean v) {
        if (visible == v) return;
        visible = v;
        notifyChanged();
    }
    @Override
    public void setLabel(String label) {
        // A label equal by equalsString returns early without notifying.
        if (SystemStrings.equalsString(this.label, label)) {
            return;
        }
        this.label = label;
        notifyChanged();
    }
    @Override
    public void setDirty(boolean dirty) {
        if (this.dirty == dirty) return;
        this.dirty = dirty;
        notifyChanged();
    }
    @Override
    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        notifyChanged();
    }
    @Override
    public void setSources(Measured[] sources) {
        this.sources = sources;
    }
    @Override
    public int getZoom() {
        return zoom;
    }
    @Override
    public void setAngle(double angle) {
        if (this.angle == angle) return;
        // The equality check runs first. A new out-of-range value such as 200.0 throws StateError
        // and leaves angle unchanged, with no notification.
        if (angle < -180.0 || angle > 180.0) {
            throw new StateError("Angle must be in range from -180.0 to 180.0");
        }
        this.angle = angle;
        notifyChanged();
    }
    @Override
    public void setScale(double scale) {
        if (this.scale == scale) return;
        this.scale = scale;
        notifyChanged();
    }
    @Override
    public void setZoom(int zoom) {
        if (this.zoom == zoom) return;
        this.zoom = zoom;
        notifyChanged();
    }
    @Override
    public boolean isVisible() {
        return visible;
    }
}
