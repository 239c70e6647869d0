/*
 * Color space backed by an ICC stream object. Its component count comes from a base color space
 * that is resolved lazily from the stream's Alternate entry or, when that entry is absent, from
 * its N entry. The resolved base is cached in baseSpace, so later calls reuse it. getDictionary
 * returns the stream itself.
 */
package app.colorspace;

import app.array.InvalidOperationException;
import app.array.NullArgumentException;
import app.bitstream.AsciiUtil;
import app.cache2.PageCache;
import app.forms.widget.imaging.icc.ColorTransform;
import app.factory.PdfFactory;
import app.number.value.NullObject;
import app.number.value.PdfContextHolder;
import app.number.value.PdfNamed;
import app.number.value.PdfNumber;
import app.number.value.PdfObject;

public class IccBasedColorSpace extends AbstractMember {

    private PdfContextHolder stream;
    private Object lock = new Object();
    private ColorTransform transformer = null;
    private PageCache cachedSpace = null;
    private ColorSpace2 baseSpace;

    private IccBasedColorSpace(final PdfContextHolder holder) {
        if (holder == null) {
            throw new NullArgumentException("stream");
        }
        this.stream = holder;
    }

    public IccBasedColorSpace(final PdfContextHolder holder, final PdfNamed name) {
        this(holder);
        super.descriptor = name;
    }

    @Override
    public final int getRangeSize() {
        return 128;
    }

    @Override
    public final PdfObject getDictionary() {
        return this.stream;
    }

    @Override
    public final int getNumComponents() {
        // Resolves the base space on the first call, so this can throw InvalidOperationException
        // for an unsupported N or an unknown alternate name.
        return this.resolveBaseSpace().getNumComponents();
    }

    public final PdfNumber getComponentCount() {
        return this.stream.getObject("N").asNumber();
    }

    public final ColorSpace2 resolveBaseSpace() {
        if (this.baseSpace == null) {
            final PdfObject alternateObj = this.stream.getObject("Alternate");
            // If alternate missed
            if (alternateObj == null || (alternateObj instanceof NullObject)) {
                final int numComp = this.getComponentCount().getIntValue();
                ColorSpace2 baseSpace1;
                switch (numComp) {
                    case 1 : {
                        baseSpace1 = PdfFactory.createDeviceColorSpace(1);
                        break;
                    }
                    case 3: {
                        baseSpace1 = PdfFactory.createDeviceColorSpace(2);
                        break;
                    }
                    case 4: {
                        baseSpace1 = PdfFactory.createDeviceColorSpace(4);
                        break;
                    }
                    default:
                        throw new InvalidOperationException("N shall be 1, 3, or 4");
                }
                this.baseSpace = baseSpace1;
            } else if (alternateObj.toPdfName() == null) {
                if (alternateObj.toArray() != null) {
                    final ColorSpace2 baseSpace2 = PdfFactory.createFieldByFlags(alternateObj.toArray(), null);
                    this.baseSpace = baseSpace2;
                }
            }
            // if alternate found, create base colorspace with the same name
            else {
                // The name is converted to a type code, and a code of 4096 is rejected before any
                // space is created.
                final int colorType = AsciiUtil.getColorSpaceType(alternateObj.toPdfName());
                if (colorType == 4096) {
                    throw new InvalidOperationException("Name of alternate color unknown.");
                }

                final ColorSpace2 baseSpace1 = PdfFactory.createDeviceColorSpace(colorType);
                this.baseSpace = baseSpace1;
            }
        }
        return this.baseSpace;
    }
}
