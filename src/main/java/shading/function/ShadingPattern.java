/*
 * Binds a pattern name to a shading resource in a page's pattern resources and checks that its
 * shading type equals the subclass's getShadingType. The object is then written out as a
 * one-element list holding only that name.
 */
package shading.function;

import app.number.value.PdfDictionary;
import app.number.value.PdfEncryptable;
import app.number.value.PdfNamed;
import document.pagetree.PageBase;
import app.array.ArgumentOutOfRangeException;
import app.collections.GrowableList;
import app.collections.ResettableIterable;
import app.factory.PdfFactory;

/**
 * Represents shading pattern base class.
 */
public abstract class ShadingPattern extends PdfFunction {
  /**
   * Shading resource referenced by the pattern.
   */
  private app.pdf.pattern.ShadingPattern shadingFunction;

  protected PdfNamed colorSpace;

  @Override
  public final int getDimensions() {
    return 512;
  }

  /**
   * With an empty domain, isInRange applies no lower or upper bound to a coefficient value.
   */
  @Override
  protected final double[] getDomain() {
    return new double[]{};
  }

  protected ShadingPattern() {
  }

  protected ShadingPattern(PageBase page, PdfNamed patternName) {
    PdfDictionary resources = page.getPageInfo().getResources().getPatterns();
    if (resources != null && resources.hasKey(patternName)) {
      PdfEncryptable iref = resources.getValueForKey(patternName).getIndirectObject();
      // A direct pattern value has no indirect object, so a reference is built from the page's
      // object number with generation 0.
      if (iref == null) {
        iref = PdfFactory.createIndirectRef(page, page.getPageRef().getObjectNumber(), 0,
            resources.getValueForKey(patternName));
      }

      shadingFunction = new app.pdf.pattern.ShadingPattern(iref);

      // For example, AxialShadingPattern returns 2, so only a pattern whose shading has type 2 is
      // accepted.
      if (shadingFunction.getShading().getShadingType() ==
          getShadingType()) {
        colorSpace = patternName;
      } else {
        throw new ArgumentOutOfRangeException("patternName: invalid shading type");
      }
    } else {
      // This is also thrown when the page has no patterns dictionary.
      throw new ArgumentOutOfRangeException("patternName: Unknown pattern");
    }
  }

  @Override
  public final ResettableIterable toPdfObject() {
    GrowableList list = new GrowableList();
    list.add(colorSpace);
    return list;
  }

  /**
   * Gets the type of shading.
   * @return Shading type.
   */
  public abstract int getShadingType();

  public final PdfNamed getColorSpace() {
    return colorSpace;
  }


  final void setShadingFunction(app.pdf.pattern.ShadingPattern value) {
    this.shadingFunction = value;
  }
}
