/*
 * Holds a name and an int array of codes, with copying and equality over both fields; clone and
 * getValue3 each return a new item filled by copyTo.
 */
package app.font.array;

import app.collect.ItemSet;
import app.collect.ObjectUtil;

public class ArrayItem extends ItemSet<ArrayItem>
{
    public String name;
    public int[] codes;
    
    public ArrayItem() {
    }
    
    public ArrayItem(final String name) {
        this.name = name;
        this.codes = null;
    }
    
    private void copyTo(final ArrayItem dest) {
        dest.name = this.name;
        // The codes array is assigned, not duplicated, so a copy and its source share one array
        // and a change to an element shows in both.
        dest.codes = this.codes;
    }
    
    private ArrayItem copy() {
        final ArrayItem dest = new ArrayItem();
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
        if (!(obj instanceof ArrayItem)) {
            return false;
        }
        final ArrayItem other = (ArrayItem)obj;
        // Items are equal only when name and codes both match under ObjectUtil.objectsEqual; a
        // null argument or a non-ArrayItem gives false.
        return ObjectUtil.objectsEqual(other.name, this.name) && ObjectUtil.objectsEqual(other.codes, this.codes);
    }
    
    @Override
    public Object getValue3() {
        return this.copy();
    }
}
