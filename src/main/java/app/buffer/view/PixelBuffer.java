package app.buffer.view;

import app.arrays.dynamic.ObjectChecks;
import app.dex.util.access.ValueBase;
import lib.common.geometry.IntRectangle;

/**
 * Holds a shared pixel array reference plus its own copy of a rectangle.
 */
public final class PixelBuffer extends ValueBase<PixelBuffer> {
    private int[] array;    
    private final IntRectangle state = new IntRectangle();

    /**
     * 
     * Creates an empty PixelBuffer with no pixels array.
     */
    public PixelBuffer(){    
    }

    /**
     * 
     * Create a new instance of the PixelBuffer object representing the specified args.
     * @param array the pixels buffer to apply.
     * @param r the rectangle to apply.
     */
    public PixelBuffer(int[] array, IntRectangle r){
        this.array = array;
        // The rectangle is copied, so later changes to r do not affect this buffer; the array is
        // shared.
        r.copyTo(state);
    }
    
    @Override
    public final void accept(Object o) {
        // Copies this buffer into o, not o into this; a non-PixelBuffer argument throws
        // ClassCastException.
        copyTo((PixelBuffer)o);
    }
    
    public final PixelBuffer copy() {
        PixelBuffer pb = new PixelBuffer();
        copyTo(pb);        
        return pb;
    }
    
    public final void setArray(int[] array) {
        this.array = array;
    }

    @Override
    public final boolean equals(Object o) {
        if(ObjectChecks.isSame(null, o)) {
            return false;
        }
        else if(ObjectChecks.isSame(this, o)) {
            return true;
        }
        else if(!(o instanceof PixelBuffer)) {
            return false;
        }
        
        PixelBuffer pb = (PixelBuffer)o;
        
        // Arrays are compared by reference, not by content; rectangles are compared with equals.
        return (this.array == pb.array) && state.equals(pb.state);
    }    
    
    @Override
    public final int hashCode() {
        return super.hashCode();
    }

    /**
     * 
     * Gets the array reference to the pixels buffer which is associated with this object.
     * @return the array of pixel values.
     */

    public final int[] getArray() {        
        return array;
    }

    /**
     * 
     * Returns a copy of this buffer.
     */
    @Override
    public final  Object cloneValue() {
        return copy();
    }
    
    public final void copyTo(PixelBuffer other) {
        // Only the reference is copied, so both buffers then share one pixel array.
        other.array = this.array;
        state.copyTo(other.state);
    }
    
    /**
     * The name is misleading: r is copied into this buffer's rectangle, and r itself is unchanged.
     */
    public final void applyTo(IntRectangle r) {
        r.copyTo(state);
    }
}
