/*
 * Holds the settings of a drawing pen (brush, width, caps, joins, dashes, compound bands,
 * alignment, transform) and turns them into a Java 2D outline through the Stroke interface. Every
 * setter first checks the package-visible modifiable flag, so a pen marked read-only rejects all
 * changes while its getters still work. Dash style and dash pattern share state: choosing a style
 * installs one of the static unit patterns, and setting a pattern forces the custom style. copy
 * duplicates the pen through Object.clone and marks the duplicate as modifiable again.
 * createStrokedShape is the only place the settings become geometry, and it uses width, end cap,
 * join, miter limit and dashes only.
 */
package app.graphics.geometry;

import app.arrays.dynamic.Copyable;
import app.arrays.dynamic.Disposable2;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentRangeException;
import app.exceptions.InsufficientMemoryException;
import app.exceptions.NotImplementedException;
import app.exceptions.NullReferenceException;
import app.messages.EnumArgumentException;
import app.graphics.geom.AffineMatrix;
import app.graphics.geom.FillStrokePath;
import app.graphics.geom.ByteAccumulator;
import app.dex.util.access.ValueHolder;

import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.Stroke;

public final class PenStroke implements Copyable, Disposable2, Stroke, Cloneable
{
    /**
     * Set only by dispose; setAlignment is the only setter that checks it.
     */
    private boolean disposed;
    private float[] compoundArray;
    /**
     * Cleared by package code to lock the pen; each setter and dispose throw
     * ArgumentRangeException while it is false.
     */
    boolean modifiable;
    private TransformedPaint brush;
    private float penWidth;
    private float dashOffset;
    private int dashStyle;
    private int startCap;
    private int dashCap;
    private int endCap;
    private int alignment;
    private int lineJoin;
    private int blendMode;
    private float miterLimit;
    /**
     * Dash patterns in pen-width units, shared by all pens; createStrokedShape multiplies each
     * entry by the width at stroke time.
     */
    private static float[] dotPattern;
    private static float[] dashPattern;
    private static float[] dashDotPattern;
    private static float[] dashDotDotPattern;
    /**
     * Null until a dash style or pattern is set, and getDashPattern throws while it is null.
     */
    private ValueHolder<float[]> dashPatternValue;
    FillStrokePath customEndCap;
    FillStrokePath customStartCap;
    private AffineMatrix transform;
    
    public PenStroke(final TransformedPaint brush) {
        this(brush, 1.0f);
    }
    
    /**
     * The pen keeps the result of the brush's own copy method, chosen by brush type, instead of
     * the caller's object.
     */
    public PenStroke(TransformedPaint brush, final float penWidth) {
        this.disposed = false;
        this.compoundArray = new float[0];
        this.modifiable = true;
        if (brush == null) {
            throw new ArgumentNullException("Value of 'brush' cannot be null");
        }
        if (brush instanceof SolidBrush) {
            brush = ((SolidBrush)brush).copySolidBrush();
        }
        else if (brush instanceof ByteAccumulator) {
            brush = (TransformedPaint)((ByteAccumulator)brush).copy();
        }
        else {
            brush = (TransformedPaint)brush.copy();
        }
        this.brush = brush;
        this.penWidth = penWidth;
        this.dashOffset = 0.0f;
        this.dashStyle = 0;
        this.startCap = 0;
        this.dashCap = 0;
        this.endCap = 0;
        this.alignment = 0;
        this.lineJoin = 0;
        this.miterLimit = 10.0f;
        this.transform = new AffineMatrix();
    }
    
    public PenStroke(final ArgbColor color) {
        this(color, 1.0f);
    }
    
    public PenStroke(final ArgbColor argbColor, final float n) {
        this(new SolidBrush(argbColor), n);
    }
    
    /**
     * Guard used by most setters so a locked pen fails with one shared message.
     */
    private void ensureModifiable() {
        if (!this.modifiable) {
            throw new ArgumentRangeException("You may not change this Pen because it does not belong to you.");
        }
    }
    
    private FillStrokePath resolveCustomEndCap() {
        FillStrokePath fillStrokePath = this.customEndCap;
        if (fillStrokePath != null) {
            fillStrokePath = (FillStrokePath)fillStrokePath.copy();
        }
        return fillStrokePath;
    }
    
    private FillStrokePath resolveCustomStartCap() {
        FillStrokePath fillStrokePath = this.customStartCap;
        if (fillStrokePath != null) {
            fillStrokePath = (FillStrokePath)fillStrokePath.copy();
        }
        return fillStrokePath;
    }
    
    /**
     * The class implements Cloneable, so Object.clone does not throw here; the wrapper only
     * satisfies the checked exception.
     */
    private Object cloneObject() {
        try {
            return this.clone();
        }
        catch (final java.lang.CloneNotSupportedException ex) {
            throw new java.lang.IllegalStateException(ex);
        }
    }
    
    static {
        PenStroke.dotPattern = new float[] { 1.0f, 1.0f };
        PenStroke.dashPattern = new float[] { 3.0f, 1.0f };
        PenStroke.dashDotPattern = new float[] { 3.0f, 1.0f, 1.0f, 1.0f };
        PenStroke.dashDotDotPattern = new float[] { 3.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f };
    }
    
    public final void setCustomStartCap(final FillStrokePath obj) {
        if (obj == null) {
            throw new ArgumentRangeException("Parameter 'value' cannot be null");
        }
        if (!this.modifiable) {
            throw new ArgumentRangeException("Pen object is immutable");
        }
        // setStartCap clears customStartCap, so the cap code must be set first and the custom path
        // assigned after it.
        this.setStartCap(255);
        this.customStartCap = (FillStrokePath)obj.copy();
    }
    
    public final void setMiterLimit(float miterLimit) {
        this.ensureModifiable();
        // Values below 1 are raised to 1, so 0.5 is stored as 1.
        if (miterLimit < 1.0f) {
            miterLimit = 1.0f;
        }
        this.miterLimit = miterLimit;
    }
    
    public final int getAlignment() {
        return this.alignment;
    }
    
    /**
     * The caller receives a fresh array from clone, so edits to it do not reach the pen's pattern.
     */
    public final float[] getDashPattern() {
        if (this.dashPatternValue == null) {
            throw new InsufficientMemoryException("dashPattern");
        }
        return this.dashPatternValue.value.clone();
    }
    
    public final int getEndCap() {
        return this.endCap;
    }
    
    public final void setAlignment(final int alignment) {
        this.ensureModifiable();
        // Checks run in a fixed order: locked pen, then the range 0 to 4, then disposal.
        if (alignment < 0 || alignment > 4) {
            throw new EnumArgumentException("alignment value");
        }
        if (this.disposed) {
            throw new ArgumentRangeException("Pen is already disposed");
        }
        this.alignment = alignment;
    }
    
    public final float[] getCompoundArray() {
        return this.compoundArray;
    }
    
    public final void setDashOffset(final float dashOffset) {
        this.ensureModifiable();
        this.dashOffset = dashOffset;
    }
    
    public final void setCustomEndCap(final FillStrokePath obj) {
        if (obj == null) {
            throw new ArgumentRangeException("Parameter 'value' cannot be null");
        }
        if (!this.modifiable) {
            throw new ArgumentRangeException("Pen object is immutable");
        }
        // Same order as in setCustomStartCap: setEndCap with 255 nulls customEndCap before the new
        // copy is stored.
        this.setEndCap(255);
        this.customEndCap = (FillStrokePath)obj.copy();
    }
    
    public final FillStrokePath getCustomStartCap() {
        if (this.customStartCap == null) {
            throw new ArgumentRangeException("customStartCap member is null");
        }
        return this.resolveCustomStartCap();
    }
    
    public final void setDashStyle(final int n) {
        // The range is checked before the modifiable flag, so an out-of-range value on a locked
        // pen raises EnumArgumentException.
        if (n < 0 || n > 5) {
            throw new EnumArgumentException("DashStyle value");
        }
        this.ensureModifiable();
        ValueHolder<float[]> dashPatternValue = null;
        switch (n) {
            default: {
                throw new java.lang.RuntimeException();
            }
            // The custom style leaves the current pattern in place.
            case 5: {
                break;
            }
            case 4: {
                dashPatternValue = new ValueHolder<float[]>(PenStroke.dashDotDotPattern);
                this.dashPatternValue = dashPatternValue;
                break;
            }
            case 3: {
                dashPatternValue = new ValueHolder<float[]>(PenStroke.dashDotPattern);
                this.dashPatternValue = dashPatternValue;
                break;
            }
            case 2: {
                dashPatternValue = new ValueHolder<float[]>(PenStroke.dotPattern);
                this.dashPatternValue = dashPatternValue;
                break;
            }
            case 1: {
                dashPatternValue = new ValueHolder<float[]>(PenStroke.dashPattern);
                this.dashPatternValue = dashPatternValue;
                break;
            }
            // The solid style stores an empty pattern; createStrokedShape skips dashing when the
            // style is 0.
            case 0: {
                dashPatternValue = new ValueHolder<float[]>(new float[0]);
                this.dashPatternValue = dashPatternValue;
                break;
            }
        }
        this.dashStyle = n;
        // The custom style keeps its pattern, or falls back to a single unit dash
        if (n == 5 && (this.dashPatternValue == null || this.dashPatternValue.value == null || this.dashPatternValue.value.length == 0)) {
            this.dashPatternValue = new ValueHolder<float[]>(new float[] { 1.0f });
        }
    }
    
    public final void setBlendMode(final int blendMode) {
        this.ensureModifiable();
        this.blendMode = blendMode;
    }
    
    public final void setWidth(final float penWidth) {
        this.ensureModifiable();
        this.penWidth = penWidth;
    }
    
    /**
     * The clone is shallow, so the transform is replaced by its own cloneMatrix result to keep
     * later setTransform calls on one pen from affecting the other.
     */
    @Override
    public final Object copy() {
        final PenStroke penStroke = (PenStroke)this.cloneObject();
        AffineMatrix transform = null;
        if (penStroke.transform != null) {
            transform = penStroke.transform;
            transform = transform.cloneMatrix();
            penStroke.transform = transform;
        }
        if (penStroke.dashPatternValue != null) {
            if (penStroke.dashPatternValue.value != null) {
                penStroke.dashPatternValue.value = penStroke.dashPatternValue.value.clone();
            }
        }
        // A copy of a locked pen can always be changed.
        penStroke.modifiable = true;
        return penStroke;
    }
    
    public final int getDashCap() {
        return this.dashCap;
    }
    
    public final int getLineJoin() {
        return this.lineJoin;
    }
    
    public final int getDashStyle() {
        return this.dashStyle;
    }
    
    // A compound array of {0, 1} is the same as a plain line
    final boolean isCompound() {
        final float[] compoundArray = this.getCompoundArray();
        // A compound array needs an even count of at least two; {0, 0.3, 0.7, 1} is compound,
        // while {0, 1} covers the whole width and is not.
        return compoundArray != null && compoundArray.length > 1 && compoundArray.length % 2 != 1 && (compoundArray.length != 2 || compoundArray[0] != 0.0f || compoundArray[1] != 1.0f);
    }
    
    public final void setCompoundArray(final float[] first) {
        if (first == null) {
            throw new NullReferenceException();
        }
        // An odd count such as {0, 0.5, 1} is rejected because entries come in start and end
        // pairs.
        if (first.length == 0 || first.length % 2 == 1) {
            throw new ArgumentRangeException();
        }
        if (this.getAlignment() == 1) {
            throw new NotImplementedException();
        }
        float n = 0.0f;
        // Entries must be non-decreasing and lie in [0, 1]; n starts at 0, so a first entry below
        // 0 fails, and {0.5, 0.2} fails on its second entry.
        for (final float n2 : first) {
            if (n2 < n || n2 > 1.0f) {
                throw new ArgumentRangeException();
            }
            n = n2;
        }
        // The pen stores its own copy, so later changes to the caller's array have no effect.
        this.compoundArray = new float[first.length];
        System.arraycopy(first, 0, this.compoundArray, 0, first.length);
    }
    
    @Override
    public final void dispose() {
        // Disposing only sets the flag; a locked pen cannot be disposed.
        if (!this.modifiable) {
            throw new ArgumentRangeException("You may not change this Pen because it does not belong to you.");
        }
        this.disposed = true;
    }
    
    public final float getWidth() {
        return this.penWidth;
    }
    
    public final TransformedPaint getBrush() {
        return (TransformedPaint)this.brush.copy();
    }
    
    public final FillStrokePath getCustomEndCap() {
        if (this.customEndCap == null) {
            throw new ArgumentRangeException("customEndCap member is null");
        }
        return this.resolveCustomEndCap();
    }
    
    public final void setStartCap(final int startCap) {
        // Accepted codes are 0 to 3, 16 to 20, 240 and 255; 255 is the code the custom-cap setters
        // use.
        if (startCap != 0 && startCap != 1 && startCap != 2 && startCap != 3 && startCap != 16 && startCap != 17 && startCap != 18 && startCap != 19 && startCap != 20 && startCap != 240 && startCap != 255) {
            throw new EnumArgumentException("StartCap value");
        }
        this.ensureModifiable();
        // Any plain cap replaces a custom start cap, so getCustomStartCap throws afterwards.
        this.customStartCap = null;
        this.startCap = startCap;
    }
    
    public final int getStartCap() {
        return this.startCap;
    }
    
    public final ArgbColor getColor() {
        // Only the two brush types that carry a single color give one; any other brush yields a
        // copy of ArgbColor.EMPTY.
        if (this.brush instanceof SolidBrush) {
            return ((SolidBrush)this.brush).getBrushData();
        }
        if (this.brush instanceof ByteAccumulator) {
            return ((ByteAccumulator)this.brush).getForeground();
        }
        return ArgbColor.EMPTY.copy();
    }
    
    public final AffineMatrix getTransform() {
        return this.transform.cloneMatrix();
    }
    
    public final float getMiterLimit() {
        return this.miterLimit;
    }
    
    public final void setTransform(final AffineMatrix obj) {
        this.ensureModifiable();
        if (obj == null) {
            throw new ArgumentNullException("Value of 'value' cannot be null");
        }
        // A non-invertible matrix is rejected, and the pen's existing matrix object is then
        // overwritten through copyTo rather than replaced.
        if (!obj.isInvertible()) {
            throw new ArgumentRangeException("Matrix 'value' must be invertible");
        }
        obj.copyTo(this.transform);
    }
    
    public final void setEndCap(final int endCap) {
        if (endCap != 0 && endCap != 1 && endCap != 2 && endCap != 3 && endCap != 16 && endCap != 17 && endCap != 18 && endCap != 19 && endCap != 20 && endCap != 240 && endCap != 255) {
            throw new EnumArgumentException("EndCap value");
        }
        this.ensureModifiable();
        this.customEndCap = null;
        this.endCap = endCap;
    }
    
    public final float getDashOffset() {
        return this.dashOffset;
    }
    
    public final void setDashCap(final int dashCap) {
        // Only codes 0, 2 and 3 are accepted.
        if (dashCap != 0 && dashCap != 2 && dashCap != 3) {
            throw new EnumArgumentException("DashCap value");
        }
        this.ensureModifiable();
        this.dashCap = dashCap;
    }
    
    public final void setDashPattern(final float[] dashPattern) {
        this.ensureModifiable();
        if (dashPattern == null || dashPattern.length == 0) {
            throw new ArgumentRangeException("Argument 'value' is invalid");
        }
        // Each entry must be strictly positive, so {3, 0} is rejected.
        for (final float n : dashPattern) {
            if (n <= 0.0f) {
                throw new ArgumentRangeException("Parameter is invalid");
            }
        }
        // A given pattern always switches the pen to the custom style 5 so that getDashStyle
        // matches it.
        this.dashStyle = 5;
        this.dashPatternValue = new ValueHolder<float[]>(dashPattern);
    }
    
    public final void setLineJoin(final int lineJoin) {
        // Codes 0 to 3 are accepted; createStrokedShape maps 1 to bevel, 2 to round, and both 0
        // and 3 to miter.
        if (lineJoin < 0 || lineJoin > 3) {
            throw new EnumArgumentException("LineJoin");
        }
        this.ensureModifiable();
        this.lineJoin = lineJoin;
    }

    /**
     * Outlines the shape with this pen's width, end cap, join, miter limit and dashes. Flat,
     * square and round caps and miter, bevel and round joins map onto Java 2D; the anchor and
     * custom caps end flat. Dash lengths are in pen widths.
     */
    @Override
    public Shape createStrokedShape(final Shape shape) {
        // Only the end cap is used; code 1 gives square and 2 gives round, and every other code,
        // including 255, gives a flat end.
        final int cap = this.endCap == 1 ? BasicStroke.CAP_SQUARE : (this.endCap == 2 ? BasicStroke.CAP_ROUND : BasicStroke.CAP_BUTT);
        final int join = this.lineJoin == 1 ? BasicStroke.JOIN_BEVEL : (this.lineJoin == 2 ? BasicStroke.JOIN_ROUND : BasicStroke.JOIN_MITER);
        float[] dash = null;
        // A non-solid style with no pattern still draws a solid line, because dash stays null.
        if (this.dashStyle != 0 && this.dashPatternValue != null) {
            dash = this.dashPatternValue.value.clone();
            for (int i = 0; i < dash.length; i++) {
                // Entries are scaled by the width, so with width 2 the dash pattern {3, 1} becomes
                // {6, 2}.
                dash[i] *= this.penWidth;
            }
        }
        // The dash offset is scaled the same way, so an offset of 1.5 at width 2 shifts the dashes
        // by 3. The miter limit is clamped to at least 1, which BasicStroke requires for mitered
        // joins, and BasicStroke rejects a negative width with IllegalArgumentException.
        return new BasicStroke(this.penWidth, cap, join, Math.max(1.0f, this.miterLimit), dash, this.dashOffset * this.penWidth).createStrokedShape(shape);
    }
}
