/*
 * Three-component color space built on the array base class; the base checks the array for null,
 * then the given name is kept as descriptor.
 */
package app.colorspace;

import app.number.value.ListTag;
import app.number.value.PdfNamed;

public final class LabColorSpace extends ArrayColorSpace {

    private LabColorSpace(final ListTag list) {
        super(list);
    }

    public LabColorSpace(final ListTag list, final PdfNamed name) {
        this(list);
        super.descriptor = name;

    }

    @Override
    public final int getRangeSize() {
        return 64;
    }

    @Override
    public final int getNumComponents() {
        return 3;
    }
}
