package codec.model;

import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.Color2;
import lib.common.geometry.SizeF;

public abstract class Box extends AbstractImageOptions {
    private float height;
    private float width;
    private Color2 backgroundColor = Color2.ofCode164();
    private Color2 pendingLocation = Color2.ofCode35();
    private int index = 0;
    private float top;
    private boolean clipped;
    private int mode = 0;
    private float left;

    protected Box() {
    }

    public Box(Box copySource) {
        super(copySource);
        this.left = copySource.left;
        this.top = copySource.top;
        this.clipped = copySource.clipped;
        this.height = copySource.height;
        this.width = copySource.width;
        // Like copyTo, the copy constructor writes into this box's own Color2 instances.
        copySource.backgroundColor.copyTo(this.backgroundColor);
        copySource.pendingLocation.copyTo(this.pendingLocation);
        this.mode = copySource.mode;
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setHeight(float value) {
        this.height = value;
    }

    public final float getTop() {
        return this.top;
    }

    public final void setWidth(float value) {
        this.width = value;
    }

    public final void setSize(SizeF action) {
        // Height and width are read from the given SizeF, so a null size throws
        // NullPointerException.
        this.height = action.getHeight();
        this.width = action.getWidth();
    }

    public final void setMode(int value) {
        this.mode = value;
    }

    public final void setXmlnsAttribute(Color2 value) {
        // Writes into the existing Color2 through copyTo instead of replacing the reference.
        value.copyTo(this.backgroundColor);
    }

    public final Color2 getXmlnsAttribute() {
        return this.backgroundColor;
    }

    public final void copyTo(Box context) {
        // Size goes through setSize with a new SizeF built from this box's width and height.
        context.setSize(new SizeF(this.width, this.height));
        context.mode = this.mode;
        context.index = this.index;
        context.setXmlnsAttribute(this.backgroundColor);
        context.left = this.left;
        context.top = this.top;
        context.clipped = this.clipped;
        // Colors are copied into the target's own instances, so the target keeps its references.
        this.pendingLocation.copyTo(context.pendingLocation);
    }

    /**
     * Hands these settings on to the given context, as copyTo does.
     */
    public final void configure(Box context) {
        copyTo(context);
    }

    public final float getHeight() {
        return this.height;
    }

    public final float getLeft() {
        return this.left;
    }

    public final int getMode() {
        return this.mode;
    }

    public final float getWidth() {
        return this.width;
    }

    /*
     * The same settings under the names the rasterizers read: the page size, the border added on
     * each side, and the background colour (white unless set).
     */

    public final float getPageWidth() {
        return width;
    }

    public final float getPageHeight() {
        return height;
    }

    public final float getBorderX() {
        return left;
    }

    public final float getBorderY() {
        return top;
    }

    public final float getSourceWidth() {
        return left;
    }

    public final float getSourceHeight() {
        return top;
    }

    /**
     * The page size as set through setSize; empty when no page size was given.
     */
    public final SizeF getPageSettings() {
        return new SizeF(width, height);
    }

    public final Color2 getBackgroundColor() {
        return backgroundColor;
    }

    public final Color2 getFillColor() {
        return backgroundColor;
    }

    public final Color2 getBackground() {
        return backgroundColor;
    }

    public final float baseWidth() {
        return width;
    }

    public final float baseHeight() {
        return height;
    }

    public final float offsetX() {
        return left;
    }

    public final float offsetY() {
        return top;
    }

    public final float getMarginX() {
        return left;
    }

    public final float getMarginY() {
        return top;
    }

    /**
     * The smoothing mode the drawer renders with.
     */
    public final int getAntiAlias() {
        return mode;
    }

    /**
     * The text rendering hint the drawer renders with.
     */
    public final int getQuality() {
        return index;
    }

    /**
     * The background fill; setting its colour sets the background colour.
     */
    public final Fill getFill() {
        return new Fill();
    }

    public final class Fill {
        public void setColor(Color2 value) {
            setXmlnsAttribute(value);
        }
    }
}
