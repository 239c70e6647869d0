package app.image.convert2;

import app.arrays.dynamic.AbstractVisitor;
import app.arrays.dynamic.Sentinel2;
import flags.ItemList;
import app.model.observable.DocumentSource;
import app.model.observable.Measured;
import app.model.observable.Placeable;
import lib.common.geometry.Color2;
import lib.common.resources.KeyedElement;

/**
 * Abstract layer model that notifies a single listener whenever
 * one of its properties changes.
 *
 * @see RasterLayer
 * @see DelegatingLayer
 */
public abstract class LayerBase implements DocumentSource {

    /** Optional single listener notified on changes. */
    AbstractVisitor listener;

    /** Handlers that {@link #listener} forwards each change to. */
    public final ItemList<AbstractVisitor> listeners = new ChunkBase(this);

    // ── Abstract layer API ───────────────────────────────────────────────

    public abstract void setRotation(double angle);

    public abstract boolean isDirty();

    public abstract void render(KeyedElement pivot);

    public abstract void setViewport(Color2 destination);

    public abstract void setTiles(Placeable[] tiles);

    public abstract Color2 getViewport();

    public abstract double getAngle();

    public abstract boolean isEnabled();

    public abstract void setVisible(boolean visible);

    public abstract void setLabel(String label);

    public abstract void setDirty(boolean dirty);

    public abstract void setEnabled(boolean enabled);

    public abstract void setSources(Measured[] sources);

    public abstract int getZoom();

    public abstract void setAngle(double angle);

    public abstract void setScale(double scale);

    public abstract void setZoom(int zoom);

    public abstract boolean isVisible();

    // ── Notification ─────────────────────────────────────────────────────

    /** Notifies the single {@link #listener} that this source has changed. */
    public final void notifyChanged() {
        // Read once into a local so that the null check and the call use the same listener even if
        // the field is replaced meanwhile.
        AbstractVisitor l = listener;
        if (l != null) {
            // Unless the listener is replaced, it is the BitPackingWriter installed by ChunkBase,
            // so this reaches every entry in listeners. With no listener set, this does nothing.
            l.visit(this, Sentinel2.INSTANCE);
        }
    }
}
