/*
 * Image options that add a line width, which starts at 0 and has no setter here. duplicate builds
 * a new instance through the private copy constructor, which copies inherited state via super and
 * then the width.
 */
package imaging.eps.model;

import lib.common.geometry.AbstractImageOptions;

public class GraphicsState extends AbstractImageOptions {
    private int lineWidth;

    public GraphicsState() {
    }

    private GraphicsState( GraphicsState original) {
        super( original);
        this.lineWidth = original.lineWidth;
    }

    @Override
    protected final Object duplicate() {
        return new GraphicsState( this);
    }

    public final int getLineWidth() {
        return this.lineWidth;
    }


}
