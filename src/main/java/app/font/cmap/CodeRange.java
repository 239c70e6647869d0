/*
 * Value object for a range of codes from low to high tagged with a name, with copying and
 * field-by-field equality; nothing here checks that low is at most high.
 */
package app.font.cmap;

import app.collect.ValueType;
import app.collect.ObjectUtil;

class CodeRange extends ValueType<CodeRange>
{
    public int low;
    public int high;
    public String name;
    
    public CodeRange() {
    }
    
    public CodeRange(final int initialLow, final int initialHigh, final String initialName) {
        this.low = initialLow;
        this.high = initialHigh;
        this.name = initialName;
    }
    
    private void copyTo(final CodeRange dest) {
        dest.low = this.low;
        dest.high = this.high;
        dest.name = this.name;
    }
    
    /**
     * Returns a new CodeRange holding the same three values; the copy refers to the same name
     * String.
     */
    public final CodeRange copy() {
        final CodeRange dest = new CodeRange();
        this.copyTo(dest);
        return dest;
    }
    
    @Override
    public Object clone() {
        return this.copy();
    }
    
    @Override
    public boolean equals(final Object obj) {
        if (ObjectUtil.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtil.referenceEquals(this, obj)) {
            return true;
        }
        if (!(obj instanceof CodeRange)) {
            return false;
        }
        final CodeRange other = (CodeRange)obj;
        // Ranges (16, 255, "a") and (16, 255, "a") are equal, while (16, 254, "a") differs from
        // them because high differs.
        return other.low == this.low && other.high == this.high && ObjectUtil.objectsEqual(other.name, this.name);
    }
    
    @Override
    public Object getValue3() {
        return this.copy();
    }
}
