/*
 * One-component indexed color space backed by a PDF array, whose base color space is read from the
 * array's second element and cached. The base is resolved inside the constructor, so the array
 * must hold at least two elements, and a base that cannot be resolved makes construction fail.
 */
package app.colorspace;

import app.array.NullArgumentException;
import app.cache2.SingleEntryCache;
import app.factory.PdfFactory;
import app.number.value.ListTag;
import app.number.value.PdfNamed;
import app.number.value.PdfObject;

final public class IndexedColorSpace extends AbstractMember {

    private ListTag lookup;
    private SingleEntryCache decodeBuffer = new SingleEntryCache(3);
    // Variable is not used
    private int hiVal;
    private ColorSpace2 baseSpace;
    // Variable is not used
    private double[] components;

    private IndexedColorSpace(final ListTag list) {
        if (list == null) {
            throw new NullArgumentException("array");
        }
        this.lookup = list;
        this.components = new double[this.getBaseSpace().getNumComponents()];
        this.hiVal = this.getBaseSpace().getNumComponents();
    }

    public IndexedColorSpace(final ListTag list, final PdfNamed name) {
        this(list);
        // The name is stored only after the private constructor has already resolved the base
        // space.
        super.descriptor = name;
    }

    private ColorSpace2 getBaseSpace() {
        if (this.baseSpace == null) {
            final PdfObject baseSpaceName = this.lookup.get(1);
            // A direct element is read as a color space name; anything else is read as an array
            // that describes the base space.
            final ColorSpace2 resolvedBaseSpace = baseSpaceName.isDirect() ? PdfFactory.createColorSpaceFromName(baseSpaceName.toPdfName()) : PdfFactory.createFieldByFlags(baseSpaceName.toArray(), null);
            this.baseSpace = resolvedBaseSpace;
        }
        return this.baseSpace;
    }

    @Override
    public final int getRangeSize() {
        return 256;
    }

    @Override
    public final PdfObject getDictionary() {
        return this.lookup;
    }

    @Override
    public final int getNumComponents() {
        return 1;
    }
}
