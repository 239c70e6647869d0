package app.forms.widget;

import static org.junit.Assert.assertEquals;

import app.factory.PdfFactory;
import app.number.value.CompoundTag;
import app.number.value.ListTag;
import app.number.value.NumericValue;
import app.number.value.PdfDictionary;
import app.number.value.ReferenceHolder;
import java.util.List;
import org.junit.Test;

public class FreeTextAppearanceTest {

    /** The rectangle inside the border clips the text that follows (re W n); it paints nothing. */
    @Test
    public void innerRectangleIsClipNotFill() {
        SystemFontProvider doc = new SystemFontProvider();
        ReferenceHolder holder = doc.getDestination().getCatalog();
        PdfDictionary dict = new CompoundTag(holder);
        ListTag rect = new app.number.value.PdfArray(holder);
        rect.addAll(new NumericValue(0), new NumericValue(0), new NumericValue(100), new NumericValue(50));
        dict.putEntry("Rect", rect);
        FreeTextAppearance freeText = new FreeTextAppearance(
                PdfFactory.createIndirectRef(holder, holder.getSourceRef().nextObjectNumber(), 0, dict), doc);
        List ops = freeText.buildAppearanceContent(freeText);
        int n = ops.size();
        assertEquals("re W n", ((AppearanceOps) ops.get(n - 3)).getOperator() + " "
                + ((AppearanceOps) ops.get(n - 2)).getOperator() + " " + ((AppearanceOps) ops.get(n - 1)).getOperator());
    }
}
