/*
 * One-component color space built on the array base class, with a fixed range size of 16 and the
 * given name kept as its descriptor.
 */
package app.colorspace;

import app.number.value.ListTag;
import app.number.value.PdfNamed;

public final class CalGrayColorSpace extends ArrayColorSpace {

    private CalGrayColorSpace(final ListTag list) {
        super(list);
    }

    public CalGrayColorSpace(final ListTag list, final PdfNamed alternateName) {
        // Running the private constructor first does the null check before the name is stored.
        this(list);
        super.descriptor = alternateName;
    }

    @Override
    public final int getRangeSize() {
        return 16;
    }

    @Override
    public final int getNumComponents() {
        return 1;
    }
}
