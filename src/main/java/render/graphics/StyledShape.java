/*
 * Mutable drawing state kept in public fields: path, pen and fill, colors, transforms, clip and
 * dirty rectangles, text settings, arc direction and brush origin. clone makes a shallow copy,
 * then gives the copy its own path, transform, localTransform, dirtyBounds and clipBounds, so
 * changing those on one instance leaves the other unchanged. Every other reference field stays
 * shared between the two. copy delegates to clone.
 */
package render.graphics;

import app.arrays.dynamic.Copyable;
import app.font.spec.FontSpec;
import app.imaging.bmp.Fill;
import app.imaging.bmp.Pen;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/**
 * Drawing state; clone() also copies the path, transforms and rectangles.
 */
public final class StyledShape implements Copyable, Cloneable {
    public GeneralPath path = null;
    public int drawMode = 1;
    public int kind = 1;
    public int fontStyleMode = 1;
    public int lineStyle = 0;
    public int fillRule = 0;
    public int compositeMode = 13;
    public int reserved = 0;
    public int letterSpacing = 0;
    public int fontIndex;
    public int antialiasMode;
    public int offsetX;
    public int offsetY;
    public Shape outline;
    public Shape fillArea;
    public Color fillColor;
    public Color strokeColor;
    public Fill fillStyle;
    public Pen strokeStyle;
    public AffineTransform transform;
    public AffineTransform inverseTransform;
    public Rectangle clipBounds;
    public Rectangle dirtyBounds;
    public AffineTransform localTransform;
    public Shape bounds;
    public boolean fillBackground;
    public float strokeWidth;
    public FontSpec textStyle;
    /** Direction arcs and chords are drawn in: 1 counterclockwise (the default), 2 clockwise. */
    public int arcDirection = 1;
    /** Miter limit of wide pens; 10 as a new device context has. */
    public float miterLimit = 10.0F;
    /** Brush origin, where texture fills start their tiles. */
    public int x;
    public int y;
    /** When set, gradient fills are placed through gradientTransform. */
    public boolean relativeGradient;
    /**
     * clone does not copy this transform, so a clone shares the same object.
     */
    public AffineTransform gradientTransform;

    /**
     * Field initializers run first, so kind, drawMode and compositeMode already hold their
     * defaults. The constructor then sets a white fill, a black stroke, background filling on and
     * a stroke width of 10.
     */
    public StyledShape() {
        this.fillColor = Color.WHITE;
        this.strokeColor = Color.BLACK;
        this.fillBackground = true;
        this.strokeWidth = 10.0F;
    }

    public final Rectangle getClipBounds() {
        return this.clipBounds;
    }

    public final int getKind() {
        // Maps kind to a 0/1 flag: 2 gives 1, and every other value, including the default 1,
        // gives 0.
        return this.kind == 2 ? 1 : 0;
    }

    public final void setClipBounds(Rectangle clipBounds) {
        this.clipBounds = clipBounds;
    }

    public final int getMode() {
        // This returns fontStyleMode, not drawMode. The default value 1 gives 1.
        return this.fontStyleMode;
    }

    public final int getArcMode() {
        return this.arcDirection;
    }

    public final void setDirtyBounds(Rectangle dirtyBounds) {
        this.dirtyBounds = dirtyBounds;
    }

    @Override
    public final Object clone() {
        StyledShape copy = null;

        try {
            // super.clone copies every field by value, so object fields start out shared with this
            // instance.
            copy = (StyledShape) super.clone();
            // The null checks leave absent fields null instead of failing.
            if (this.path != null) {
                copy.path = (GeneralPath) this.path.clone();
            }

            if (this.transform != null) {
                copy.transform = (AffineTransform) this.transform.clone();
            }

            if (this.localTransform != null) {
                copy.localTransform = (AffineTransform) this.localTransform.clone();
            }

            if (this.dirtyBounds != null) {
                copy.dirtyBounds = (Rectangle) this.dirtyBounds.clone();
            }

            if (this.clipBounds != null) {
                copy.clipBounds = (Rectangle) this.clipBounds.clone();
            }
        } catch (CloneNotSupportedException e) {
            // Not reached, because the class implements Cloneable; copy would stay null if it
            // were.
            ;
        }

        return copy;
    }

    /**
     * Same as clone().
     */
    @Override
    public final Object copy() {
        return this.clone();
    }
}
