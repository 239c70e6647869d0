package app.pdf.pattern;

import static org.junit.Assert.assertTrue;

import app.factory.PdfFactory;
import app.forms.widget.SystemFontProvider;
import app.number.value.PdfDictionary;
import app.number.value.ReferenceHolder;
import org.junit.Test;
import pdf.shading.FreeFormShading;
import pdf.shading.FunctionShading;

public class ShadingPatternTest {

    private static Object shadingOf(ReferenceHolder holder, PdfDictionary shading, int type) {
        shading.putEntry("ShadingType", PdfFactory.createNumber(type));
        return new ShadingPattern(holder, shading).getShading();
    }

    /** Shading type 1 is function-based and type 4 a free-form triangle mesh. */
    @Test
    public void shadingTypeSelectsItsModel() {
        ReferenceHolder holder = new SystemFontProvider().getDestination().getCatalog();
        assertTrue(shadingOf(holder, PdfFactory.createDictionary(holder), 1) instanceof FunctionShading);
        assertTrue(shadingOf(holder, PdfFactory.createStream(holder, 0, new byte[0]), 4) instanceof FreeFormShading);
    }
}
