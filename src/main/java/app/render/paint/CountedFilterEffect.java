package app.render.paint;

import lib.common.geometry.Point3;
import app.graphics.geometry.GraphicsContext;
import app.graphics.geometry.TransformedPaint;
import app.graphics.metrics.PointArrays;

/**
 * Graphics effect task that applies a filter chain with a configurable count and strength.
 */
public class CountedFilterEffect extends CommandTask {
    /**
     * Stored by reference without a copy and null until set. Later edits to the array appear at
     * the next draw.
     */
    private Point3[] filters;   
    private int count;
    private float strength;

    /**
     * Returns the active filter descriptors.
     */
    public Point3[] getFilters() {
        return this.filters;
    }

    /**
     * Sets the filter strength.
     */
    public void setStrength(float strength) {
        this.strength = strength;
    }

    /**
     * Sets the filter count.
     */
    public void setCount(int discriminator) {
        // Stored unchanged, with no range check.
        this.count = discriminator;
    }

    /**
     * Returns the configured filter count.
     */
    public int getCount() {
        return this.count;
    }

    /**
     * Returns the configured filter strength.
     */
    public float getStrength() {
        return this.strength;
    }

    /**
     * Sets the active filter descriptors.
     */
    public void setFilters(Point3[] filters) {
        this.filters = filters;
    }

    /**
     * Draws the filter chain.
     */
    @Override
    protected final void draw(GraphicsContext g, TransformedPaint p) { 
        // The filters are read through getFilters, so a subclass that overrides it changes what is
        // drawn. Count and strength are read from the fields directly.
        g.applyCountedFilter(p, PointArrays.toPoints(getFilters()), this.count, this.strength); 
    } 
}
