/*
 * Builds the normal appearance of a list box: the superclass ops come first, then shaded bands
 * behind the selected rows, then one Helv text line per option, placed according to the quadding
 * value. attach clears the existing N form and refills it inside a font-provider scope.
 * writeEntries writes the choice-field defaults before registering the dictionary with the
 * descriptor cache and applying it.
 */
package app.forms.widget;

import app.number.value.CompoundTag;
import app.number.value.NumericValue;
import app.number.value.PdfArray;
import app.number.value.PdfEncryptable;
import app.number.value.PdfName;
import app.number.value.PdfString;
import app.core.lib.system.color.ArgbValue;
import java.util.List;

public final class ListBoxAppearance extends AbstractColorProperty {
    ListBoxAppearance(PdfEncryptable dict, DestinationContext context) {
        super(dict, context);
    }

    /**
     * Encodes the text with the font's source and measures the encoded text; if encoding fails or
     * throws, the width is 0, so centred or right-aligned text is placed as if it were empty.
     */
    private static double measureTextWidth(String text, ObservableState fontState, double fontSize) {
        double width = 0;
        try {
            PdfString[] encoded = new PdfString[1];
            if (fontState.getSource().encodeText(text, encoded)) {
                width = fontState.getSource().measure(encoded[0], fontSize);
            }
        } catch (Exception e) {
            // width stays 0 when the text can't be measured
        }
        return width;
    }

    @Override
    final void attach(Annotation2 destAnnot) {
        super.attach(destAnnot);
        // The N form created by the superclass is cleared before refilling, so ops are not
        // appended twice.
        FormXObject app = destAnnot.getAppearance().get("N");
        app.getAppearance().clear();
        SystemFontProvider.enterScope();
        try {
            app.getAppearance().appendAll(buildAppearanceOps(new Annotation2.Choice("N"), destAnnot));
        } finally {
            SystemFontProvider.exitScope();
        }
    }

    @Override
    protected final List buildAppearanceOps(Annotation2.Choice newDownState, Annotation2 destAnnot) {
        List ol = super.buildAppearanceOps(newDownState, destAnnot);
        Rectangle boundingBox = destAnnot.getTransformedRect();
        double fontSize = 12;
        // Rows are spaced 2 points more than the font size: 12 gives 14, and a default appearance
        // size replaces both values.
        double lineHeight = fontSize + 2;
        if (getDefaultAppearance() != null) {
            fontSize = getDefaultAppearance().getFontSize();
            lineHeight = fontSize + 2;
        }
        ol.add(new AppearanceOps.SaveState());
        ol.add(new AppearanceOps.SetFont("Helv", fontSize));
        ol.add(new AppearanceOps.SetFillColor(ArgbValue.BLACK));
        double borderWidth = 0;
        if (getBorderStyle() != null) {
            borderWidth = getBorderStyle().getBorderWidth();
        }
        if (getSlotIndices() != null) {
            for (int index : getSlotIndices()) {
                // Index -1 is skipped; for a height of 100 and a row height of 14, row 1 is shaded
                // from y = 84 across the full width with a height of 14.
                if (index != -1) {
                    double y = boundingBox.getHeight() - index * lineHeight - 2;
                    ol.add(new AppearanceOps.SetFillColor(0.6, 0.75, 0.8));
                    ol.add(new AppearanceOps.DrawRect(0, y, boundingBox.getWidth(), lineHeight));
                    ol.add(new AppearanceOps.Fill());
                }
            }
        }
        // The first baseline sits one row below the top, and each following option moves down one
        // row.
        double currY = boundingBox.getHeight() - lineHeight;
        ol.add(new AppearanceOps.SetFillColor(ArgbValue.BLACK));
        for (ColorEntry option : (Iterable<ColorEntry>) getDescriptorCache()) {
            ol.add(new AppearanceOps.BeginText());
            ArgbValue c = ArgbValue.BLACK;
            if (getDefaultAppearance() != null) {
                c = getDefaultAppearance().getColor();
            }
            PdfResources resources = null;
            // The field's own N resources are used when they define Helv; otherwise the document's
            // default resources are created if needed and used.
            if ((getAppearanceStream().get("N") != null)
                    && (getAppearanceStream().get("N").getResources().getFont() != null)
                    && (getAppearanceStream().get("N").getResources().getFont().hasFont("Helv"))) {
                resources = (getAppearanceStream().get("N").getResources());
            } else {
                getDocument().getIndex().ensureDefaultResources();
                resources = getDocument().getIndex().getDefaultResources();
            }

            ObservableState fontState = resources.getFont().getEntry("Helv");
            double textWidth = measureTextWidth(option.getName(), fontState, fontSize);
            double x = 0;
            // Quadding 0 places the text 2 × border width + 1 from the left, 1 centres it, 2
            // aligns it right inside the border, and any other value leaves x at 0.
            switch (getQuadding()) {
                case 0:
                    x = borderWidth * 2 + 1;
                    break;
                case 1:
                    x = (boundingBox.getWidth() - textWidth) / 2;
                    break;
                case 2:
                    x = boundingBox.getWidth() - borderWidth - textWidth;
                    break;
            }
            ol.add(new AppearanceOps.SetFillColor(c));
            ol.add(new AppearanceOps.SetFont("Helv", fontSize));
            ol.add(new AppearanceOps.Translate(x, currY));
            ol.add(new AppearanceOps.ShowText(option.getName()));
            currY -= lineHeight;
            ol.add(new AppearanceOps.EndText());
        }
        ol.add(new AppearanceOps.RestoreState());
        return ol;
    }

    @Override
    final void writeEntries(PdfPage page) {
        super.writeEntries(page);
        // The choice field gets the Print flag (4), an empty Opt array, a border style S of width
        // 0 and a one-component gray background of 1.0.
        getDict().putEntry("FT", new PdfName("Ch"));
        getDict().putEntry("F", new NumericValue(4.0));
        getDict().putEntry("Opt", new PdfArray(page.page));
        CompoundTag bs = new CompoundTag(page.page);
        bs.putIndirectEntry("S", new PdfName("S"));
        bs.putIndirectEntry("W", new NumericValue(0.0));
        getDict().putEntry("BS", bs);
        CompoundTag mk = new CompoundTag(page.page);
        var array = new PdfArray(page.page);
        mk.putIndirectEntry("BG", array);
        array.add(new NumericValue(1.0));
        getDict().putEntry("MK", mk);
        getDescriptorCache().addItem(getDict());
        applyAll();
    }
}
