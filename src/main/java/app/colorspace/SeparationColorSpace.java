/*
 * One-component separation color space backed by a PDF array, which getDictionary returns.
 */
package app.colorspace;

import app.bitstream.AsciiUtil;
import app.factory.PdfFactory;
import app.number.value.ListTag;
import app.number.value.PdfNamed;
import app.number.value.PdfObject;

final public class SeparationColorSpace extends AbstractMember {

    private ListTag colorArray;
    private ColorSpace2 alternateSpace;

    public SeparationColorSpace() {
    }

    public SeparationColorSpace(final ListTag colorArray, final PdfNamed name) {
        this();
        this.colorArray = colorArray;
        super.descriptor = name;

        // colorArray must be non-null because getCount is called on it. With one element, or
        // through the no-argument constructor, alternateSpace stays null. Element 1 must be a
        // name, which is converted to a device space type code.
        if (colorArray.getCount() > 1) {
            this.alternateSpace = PdfFactory.createDeviceColorSpace(AsciiUtil.getColorSpaceType(colorArray.get(1).toPdfName()));
        }
    }

    @Override
    public final int getRangeSize() {
        return 512;
    }

    @Override
    public final PdfObject getDictionary() {
        return colorArray;
    }

    @Override
    public final int getNumComponents() {
        return 1;
    }
}
