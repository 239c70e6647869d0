/*
 * One-component device color space with no backing array; getDictionary hands back the inherited
 * alternate name, and the range size is fixed at 1.
 */
package app.colorspace;

import app.number.value.PdfObject;

final public class GrayColorSpace extends AbstractMember {

    public GrayColorSpace() {
    }

    @Override
    public final int getRangeSize() {
        return 1;
    }

    @Override
    public final PdfObject getDictionary() {
        return super.getAlternate();
    }

    @Override
    public final int getNumComponents() {
        return 1;
    }
}
