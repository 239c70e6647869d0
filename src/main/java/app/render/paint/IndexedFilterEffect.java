package app.render.paint;

import lib.common.geometry.Point3;
import app.graphics.geometry.GraphicsContext;
import app.graphics.geometry.TransformedPaint;
import app.graphics.metrics.PointArrays;

/**
 * Graphics effect task that applies an indexed filter chain.
 */
public class IndexedFilterEffect extends CommandTask {
    /**
     * Stored by reference without a copy, so later edits to the array appear at the next draw. It
     * is null until setFilters runs.
     */
    private Point3[] filters;
    private int count;

    /**
     * Sets the active filter values.
     */
    public void setFilters(Point3[] filters) {
        this.filters = filters;
    }

    /**
     * Returns the configured index.
     */
    public int getCount() {
        return this.count;
    }

    /**
     * Returns the current filter values.
     */
    public Point3[] getFilters() {
        return this.filters;
    }

    /**
     * Updates the filter index.
     */
    public void setCount(int index) {
        // Stored unchanged, with no range check. draw passes it as the count argument.
        this.count = index;
    }

    /**
     * Draws the indexed filter chain.
     */
    @Override
    protected final void draw(GraphicsContext g, TransformedPaint p) { 
        // The filters are converted to points on every draw.
        g.applyIndexedFilter(p, PointArrays.toPoints(this.filters), this.count); 
    } 
}
