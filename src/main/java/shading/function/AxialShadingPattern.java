package shading.function;

import app.number.value.PdfNamed;
import document.pagetree.PageBase;
import app.colorspace.ColorSpace2;
import app.factory.PdfFactory;
import app.pdf.function.PdfFunctionSpec;

/**
 * Represents shading pattern that shades between colors along an
 * axis between two points using an exponential or sampled
 * interpolation function.
 */
public final class AxialShadingPattern extends ShadingPattern {
  /**
   * Initializes a new instance of the class.
   * @param page Page containing pattern object.
   * @param patternName Name of the pattern.
   */
  public AxialShadingPattern(PageBase page, PdfNamed patternName) {
    // The superclass constructor throws unless the named shading's function type equals 2.
    super(page, patternName);
  }

  /**
   * Initializes a new instance of the class using given resources.
   * @param page The page with existing resources.
   * @param colorSpace Color space for the shading.
   * @param function PDF function.
   * @param pdfFunctionSpec Additional element specification.
   * @param range The range.
   */
  public AxialShadingPattern(PageBase page, ColorSpace2 colorSpace, PdfFunction function, PdfFunctionSpec pdfFunctionSpec, double[] range) {
    // One-element holder for the name: whatever is in it after createPattern returns becomes
    // colorSpace.
    PdfNamed[] name = new PdfNamed[]{this.colorSpace};
    this.setShadingFunction(PdfFactory.createPattern(
        page.getPageInfo().getResources(),
        colorSpace,
        function,
        pdfFunctionSpec,
        range,
        name));
    this.colorSpace = name[0];
  }

  @Override
  public final int getShadingType() {
    // Must match the shading resource's function type, or the name-based constructor throws.
    return 2;
  }
}
