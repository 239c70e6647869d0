/*
 * Base for color spaces described by a PDF array: the constructor rejects a null array and stores
 * it, and getDictionary returns that same array to callers.
 */
package app.colorspace;

import app.array.NullArgumentException;
import app.number.value.ListTag;
import app.number.value.PdfObject;

abstract public class ArrayColorSpace extends AbstractMember {

    private static Object lock = new Object();
    private ListTag dictionary;

    protected ArrayColorSpace(final ListTag list) {
        if (list == null) {
            throw new NullArgumentException("array");
        }
        this.dictionary = list;
    }

    @Override
    public final PdfObject getDictionary() {
        return dictionary;
    }
}
