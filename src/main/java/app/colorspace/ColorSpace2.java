/*
 * Queries a color space answers: range size, backing PDF object, component count and alternate
 * name.
 */
package app.colorspace;

import app.number.value.PdfNamed;
import app.number.value.PdfObject;

public interface ColorSpace2 {
    int getRangeSize();
    PdfObject getDictionary();
    int getNumComponents();
    PdfNamed getAlternate();
}
