package pdf.page.content;

import app.colorspace.ColorSpace2;
import shading.function.PdfFunction;

/**
 * Colour setters queue operators, and toPage() returns to the page view.
 */
public interface ShapeBuilder {
    ShapeBuilder addCapStyle(ColorSpace2 colorSpace);
    ShapeBuilder addJoinStyle(ColorSpace2 colorSpace);
    ShapeBuilder setFillStyle(PdfFunction function);
    ShapeBuilder setStrokeStyle(PdfFunction function);
    PageContext toPage();
}
