/*
 * A shape element that keeps a width and a closed flag. It builds its path as a square whose side
 * is the width, placed by the inherited transform, and passes itself to the visitor's group
 * callback only while visible.
 */
package app.chart.model;

import app.graphics.geometry.FloatDimension;
import app.graphics.geometry.FloatRectangle;
import flags.Marker;

@Marker
public class Outline extends ShapeElement {

    private boolean closed;

    private float width;

    @Override
    public void accept(final RenderVisitor renderVisitor) {
        if (isVisible()) {
            renderVisitor.visitGroup(this);
        }
    }


    @Override
    public FloatRectangle buildPath() {
        return new FloatRectangle(
            getTransform(),
            new FloatDimension(
                this.width,
                this.width
            )
        );
    }


    public void setWidth(final float thickness) {
        this.width = thickness;
    }

    public boolean isClosed() {
        return this.closed;
    }

    public float getWidth() {
        return this.width;
    }

    public void setClosed(final boolean isClosed) {
        this.closed = isClosed;
    }

}
