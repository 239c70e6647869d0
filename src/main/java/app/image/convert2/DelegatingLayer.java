/*
 * Adapts a GradientDescriptor to the LayerBase API by forwarding every property getter and setter
 * to a descriptor member, often one with a differently named property, such as rotation to fill
 * scale and zoom to gradient type. No method here calls notifyChanged, so changes made through
 * this class never reach the layer's listener. render does nothing, and the descriptor alone holds
 * the state.
 */
package app.image.convert2;

import app.errors.StateError;
import app.model.observable.Measured;
import app.model.observable.Placeable;
import lib.common.geometry.Color2;
import lib.common.resources.GradientDescriptor;
import lib.common.resources.KeyedElement;

/**
 * {@link LayerBase} implementation that delegates all property
 * reads and writes to an underlying {@link GradientDescriptor}.
 */
public class DelegatingLayer extends LayerBase {

    private GradientDescriptor delegate;

    /**
     * The descriptor is stored without a null check, so a null one fails with NullPointerException
     * on the first property access.
     */
    public DelegatingLayer(GradientDescriptor delegate) {
        this.delegate = delegate;
    }
    @Override
    public void setRotation(double d) {
        delegate.setFillScale(d);
    }
    @Override
    public boolean isDirty() {
        return delegate.isAlign2();
    }
    @Override
    public final int getKind() {
        return 1;
    }
    // ── LayerBase delegation ─────────────────────────────────────────

    @Override
    public void render(KeyedElement pivot) {
    }
    @Override
    public void setViewport(Color2 destination) {
        // Copies the destination's values into the descriptor's buffer instead of storing
        // destination itself. getViewport then returns that same buffer.
        destination.copyTo(delegate.getColorBuffer());
    }
    @Override
    public void setTiles(Placeable[] tiles) {
        delegate.setColorStops(tiles);
    }
    @Override
    public Color2 getViewport() {
        return delegate.getColorBuffer();
    }
    @Override
    public double getAngle() {
        return delegate.getAngle();
    }
    @Override
    public boolean isEnabled() {
        return delegate.isReverse();
    }
    @Override
    public void setVisible(boolean visible) {
        delegate.setDither(visible);
    }
    @Override
    public void setLabel(String label) {
        delegate.setName2(label);
    }
    @Override
    public void setDirty(boolean dirty) {
        delegate.setAlign(dirty);
    }
    @Override
    public void setEnabled(boolean enabled) {
        delegate.setReverse(enabled);
    }
    @Override
    public void setSources(Measured[] sources) {
        delegate.setOpacityStops(sources);
    }
    @Override
    public int getZoom() {
        return delegate.getGradientType();
    }
    @Override
    public void setAngle(double angle) {
        // Both bounds are inclusive: 180.0 passes, while 180.5 throws StateError before the
        // descriptor is touched. NaN fails both comparisons, so it is passed on to the descriptor.
        if (angle < -180.0 || angle > 180.0) {
            throw new StateError("Angle must be in range from -180.0 to 180.0");
        }
        delegate.setAngle(angle);
    }
    @Override
    public void setScale(double s) {
        delegate.setFillOffset(s);
    }
    @Override
    public void setZoom(int zoom) {
        delegate.setGradientType(zoom);
    }
    @Override
    public boolean isVisible() {
        return delegate.isAlign();
    }
}
