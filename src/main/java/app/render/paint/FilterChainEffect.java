package app.render.paint;

import lib.common.geometry.Point3;
import app.graphics.geometry.GraphicsContext;
import app.graphics.geometry.PenStroke;
import app.graphics.metrics.PointArrays;

/**
 * Graphics effect task that renders a filter chain with a configurable strength.
 */
public class FilterChainEffect extends RenderTask {
    /**
     * Stored by reference without a copy, so later changes the caller makes to the array show up
     * at the next render. It is null until setFilters runs.
     */
    private Point3[] filters;
    /**
     * Defaults to 0 until set.
     */
    private float strength;
    
    /**
     * Creates a new effect task.
     */
    public FilterChainEffect() {

    }

    /**
     * Sets the filter strength.
     */
    public void setStrength(float strength) {
        this.strength = strength;
    }

    /**
     * Returns the active filter descriptors.
     */
    public Point3[] getFilters() {
        return this.filters;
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
     * Renders the filter chain.
     */
    @Override
    protected void render(GraphicsContext g, PenStroke p) {
        // The filters are converted to points on every render, and the strength is passed through
        // unchanged.
        g.applyFilterChain(p, PointArrays.toPoints(this.filters), this.strength);
    } 
}
