/*
 * Holds an integer width and height as a value type. Outside the constructors, copyTo is the only
 * code that writes the fields, and it writes this instance's values into another Size. copy,
 * empty, of, get6 and accept all build on copyTo, and all of them except accept return new objects
 * rather than shared ones. Conversions to and from SizeF move between float and int dimensions.
 * Equality compares both fields.
 */
package lib.common.geometry;

import app.arrays.dynamic.Strings;
import flags.Marker;
import app.dex.util.access.TypeUtil;
import app.dex.util.access.ValueBase;
import app.core.base.lib.system.runtime.globalization.CultureInfo;
import app.numeric.ByteScale;
import app.arrays.dynamic.SystemStrings;

@Marker
public class Size extends ValueBase<Size> {

    /**
     * Writes this size into other, not the reverse; a non-Size argument fails the cast with
     * ClassCastException.
     */
    @Override
    public void accept(Object other) {
        this.copyTo((Size) other);
    }
    
    /**
     * Shared zero-by-zero instance left at the int defaults; empty hands out copies of it, so
     * callers cannot change it.
     */
    private static final Size EMPTY = new Size();
    private int width;
    private int height;

    
    public Size() {
        
    }

    
    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
    
    public Size(Point2 point) {
        this.width = point.getX();
        this.height = point.getY();
    }
    
    /**
     * Each float dimension passes through ByteScale.round and is then narrowed to int by the cast.
     */
    public static Size fromSizeF(SizeF size) {
        return new Size(
          (int) ByteScale.round(size.getWidth()), (int) ByteScale.round(size.getHeight()));
    }

    
    public static Size empty() {
        return EMPTY.copy();
    }

    
    public static SizeF toSizeF(Size size) {
        return new SizeF(size.width, size.height);
    }

    
    public final Size copy() {
        Size result = new Size();
        this.copyTo(result);
        return result;
    }

    
    /**
     * True only when both fields are zero, so a 0 by 5 size is not empty.
     */
    public final boolean isEmpty() {
        return this.width == 0 && this.height == 0;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (!TypeUtil.isInstance(obj, Size.class)) {
            return false;
        } else {
            Size other = TypeUtil.castTo(obj, Size.class);
            return other.width == this.width && other.height == this.height;
        }
    }
    
    @Override
    public int hashCode() {
        // XOR of the two fields: 3 by 5 and 5 by 3 both hash to 6, and any square size hashes to
        // 0, while equal sizes always share a hash.
        return this.width ^ this.height;
    }
    
    /**
     * Overwrites both fields of target with this size's values; target must be non-null.
     */
    public final void copyTo(Size target) {
        target.width = this.width;
        target.height = this.height;
    }
    
    @Override
    public String toString() {
        return Strings.format(CultureInfo.getInvariant(), "{{Width={0}, Height={1}}}", this.width, this.height);
    }
    
    public final int getHeight() {
        return this.height;
    }
    
    /**
     * Returns a fresh copy rather than this instance.
     */
    @Override
    public Object get6() {
        return this.copy();
    }
    
    public final int getWidth() {
        return this.width;
    }

    /**
     * @return a new size of 0 by 0.
     */
    public static Size getEmpty() {
        return empty();
    }

    /**
     * @return a copy of size.
     */
    public static Size of(Size size) {
        return size.copy();
    }
}
