/*
 * Pattern object whose dictionary names a shading. It either wraps an existing indirect object or
 * builds a new one around a given shading dictionary. The building constructor takes a fresh
 * object number, then stores a dictionary with Type Pattern, PatternType 2 and the Shading entry
 * as the object's value. getShading reads that entry back, maps its ShadingType to a shading model
 * and caches the result.
 */
package app.pdf.pattern;

import app.array.ArgumentOutOfRangeException2;
import app.collect.ObjectUtil;
import app.factory.PdfFactory;
import app.number.value.PdfContextHolder;
import app.number.value.PdfDictionary;
import app.number.value.PdfEncryptable;
import app.number.value.ReferenceHolder;
import pdf.shading.AxialShading;
import pdf.shading.FreeFormShading;
import pdf.shading.FunctionShading;
import pdf.shading.LatticeShading;
import pdf.shading.PatchShadingCoons;
import pdf.shading.PatchShadingTensor;
import pdf.shading.RadialShading;
import pdf.shading.ShadingModel;

/**
 * A shading pattern (pattern type 2).
 */
public final class ShadingPattern extends PatternBase {

    /** The shading */
    private ShadingModel shading;

    /**
     * Initializes a new instance of the ShadingPattern class
     *
     * @param reference a reference.
     */
    public ShadingPattern(PdfEncryptable reference) {
        // Keeps the wrapped object's object and generation numbers; no dictionary is built here.
        super(reference);
    }

    /**
     * Initializes a new instance of the ShadingPattern class
     *
     * @param context a context.
     * @param shading the shading dictionary.
     */
    public ShadingPattern(ReferenceHolder context, PdfDictionary shading) {
        // PatternBase takes the next object number from the context's source reference, with
        // generation 0, before the dictionary is set.
        super(context);

        PdfDictionary patternDict = PdfFactory.createDictionary(context);
        patternDict.putEntry("Type", PdfFactory.createPdfName("Pattern"));
        patternDict.putEntry("PatternType", PdfFactory.createNumber(2));
        patternDict.putEntry("Shading", shading);
        this.setValue(patternDict);
    }

    /**
     * Gets the shading model.
     *
     * @return the shading model.
     */
    public ShadingModel getShading() {
        // Built once and then cached; if construction throws, the field stays null and the next
        // call parses again.
        if (shading == null) {
            PdfDictionary shadingDict = super.getDictionary().getObject("Shading").asDictionary();
            final int shadingType = shadingDict.getObject("ShadingType").asNumber().intValue();

            switch (shadingType) {
                case 1:
                    shading = new FunctionShading(shadingDict);
                    break;
                case 2:
                    shading = new AxialShading(shadingDict);
                    break;
                case 3:
                    shading = new RadialShading(shadingDict);
                    break;
                case 4:
                    // Types 4 to 7 get the dictionary cast to PdfContextHolder, while types 1 to 3
                    // take it as a plain dictionary.
                    shading = new FreeFormShading(ObjectUtil.cast(shadingDict, PdfContextHolder.class));
                    break;
                case 5:
                    shading = new LatticeShading(ObjectUtil.cast(shadingDict, PdfContextHolder.class));
                    break;
                case 6:
                    shading = new PatchShadingCoons(ObjectUtil.cast(shadingDict, PdfContextHolder.class));
                    break;
                case 7:
                    shading = new PatchShadingTensor(ObjectUtil.cast(shadingDict, PdfContextHolder.class));
                    break;
                default:
                    // Any other ShadingType, such as 0 or 8, ends here with
                    // ArgumentOutOfRangeException2.
                    throw new ArgumentOutOfRangeException2();
            }
        }

        return shading;
    }
}
