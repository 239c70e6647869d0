/*
 * Generates the appearance streams of a check box or radio-style widget in a PDF form. attach
 * builds an off form and an on form for each appearance group through buildStateAppearance, which
 * prepares the form XObject and fills it from buildAppearanceOps. That method either draws one
 * ZapfDingbats glyph, taken from the MK/CA entry, over the inherited appearance, or draws rings
 * and a dot from Bezier circles. getOnStateName reads the on-state key from the existing AP/N
 * dictionary, and writeEntries sets defaults so the widget starts in the Off state.
 */
package app.forms.widget;

import app.bitmap.codec.bmp.Color2;
import app.chart.items.PdfUtil;
import app.collect.ObjectUtil;
import app.number.value.CompoundTag;
import app.number.value.NumericValue;
import app.number.value.PdfDictionary;
import app.number.value.PdfEncryptable;
import app.number.value.PdfName;
import app.number.value.ReferenceHolder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CheckBoxAppearance extends AcroFormField {
    public CheckBoxAppearance() {
    }

    /**
     * Resource name under which buildStateAppearance registers ZapfDingbats; the glyph branch of
     * buildAppearanceOps selects the same name, so the two must match.
     */
    private static String fontResourceName = "ZaDb";
    private Track ownerField;

    // Approximates a circle with two Bezier curves: over the top, then back along the bottom.
    private static void appendCircle(List list, double x, double y, double radius) {
        // With the control points raised by 4/3 of the radius, each curve's midpoint lands 3/4 ×
        // 4/3 × radius = radius away, so the top and bottom points sit exactly on the circle.
        double controlFactor = 4d / 3d;
        list.add(new AppearanceOps.MoveTo(x - radius, y));
        list.add(new AppearanceOps.CurveTo(
                x - radius,
                y + radius * controlFactor,
                x + radius,
                y + radius * controlFactor,
                x + radius,
                y));
        list.add(new AppearanceOps.CurveTo(
                x + radius,
                y - radius * controlFactor,
                x - radius,
                y - radius * controlFactor,
                x - radius,
                y));
    }

    CheckBoxAppearance(PdfEncryptable dict, DestinationContext context) {
        super(dict, context);
    }

    /**
     * The form uses the widget's own coordinates: a bounding box from the origin to the
     * rectangle's width and height, and an identity matrix.
     */
    private FormXObject buildStateAppearance(boolean isChecked, Annotation2 destAnnot) {
        FormXObject app = FormXObject.create(getAnnotationDict());
        app.setBBox(new Rectangle(0, 0, getRect().getWidth(), getRect().getHeight()));
        app.setMatrix(new AffineMatrix());
        app.getResources().getFont().addType1Font(fontResourceName, "ZapfDingbats");
        // The finally block ends the font-provider scope even if building the ops throws.
        SystemFontProvider.enterScope();
        try {
            app.getAppearance().appendAll(buildAppearanceOps(new Annotation2.Choice(isChecked), destAnnot));
        } finally {
            SystemFontProvider.exitScope();
        }
        return app;
    }

    private String getCheckCharacter() {
        if (getDict().containsKey("MK")) {
            PdfDictionary mk = getDict().getChild("MK").asDictionary();
            if (mk.containsKey("CA")) {
                return mk.getChild("CA").asString().getStringValue();
            }
        }
        return null;
    }

    @Override
    final void attach(Annotation2 destAnnot) {
        // The down (D), normal (N) and rollover (R) groups each get an Off form and a form under
        // the on-state name, six forms in all, each built separately.
        String ns = getOnStateName();
        getAppearanceStream().put("D.Off", buildStateAppearance(false, destAnnot));
        getAppearanceStream().put(PdfUtil.concatStrings("D.", ns), buildStateAppearance(true, destAnnot));
        getAppearanceStream().put("N.Off", buildStateAppearance(false, destAnnot));
        getAppearanceStream().put(PdfUtil.concatStrings("N.", ns), buildStateAppearance(true, destAnnot));
        getAppearanceStream().put("R.Off", buildStateAppearance(false, destAnnot));
        getAppearanceStream().put(PdfUtil.concatStrings("R.", ns), buildStateAppearance(true, destAnnot));
    }

    @Override
    protected final List buildAppearanceOps(Annotation2.Choice newDownState, Annotation2 destAnnot) {
        List ol;
        Color2 textColor = Color2.fromKnownIndex35().getValue3();
        if (getDefaultAppearance() != null) {
            Color2.fromArgbValue(getDefaultAppearance().getColor()).copyTo(textColor);
        }
        Rectangle boundingBox = destAnnot.getRect();
        // A CA character other than "l" selects the glyph look; no CA, or "l", selects the
        // drawn-circle look.
        if (getCheckCharacter() != null && !"l".equals(getCheckCharacter())) {
            // The glyph look starts from the inherited appearance for state N, and the off state
            // stops there.
            ol = super.buildAppearanceOps(new Annotation2.Choice("N"), destAnnot);
            if (!newDownState.on) {
                return ol;
            }
            ol.add(new AppearanceOps.SaveState());
            ol.add(new AppearanceOps.BeginText());
            // The glyph size is the box height less 4, drawn after a 4-point shift: a
            // 20-point-high box gets a 16-point glyph at (4, 4).
            double checkBoxAreaHeight = boundingBox.getHeight() - 4;
            double fontSize = checkBoxAreaHeight;
            ol.add(new AppearanceOps.Translate(4, 4));
            ol.add(new AppearanceOps.SetFillColor(Color2.toArgbValue(textColor.getValue3())));
            ol.add(new AppearanceOps.SetStrokeColor(Color2.toArgbValue(textColor.getValue3())));
            ol.add(new AppearanceOps.SetFont(fontResourceName, fontSize));
            String cs = getCheckCharacter();
            // An empty CA falls back to "n", and only its first character is drawn.
            if (cs == null || "".equals(cs)) {
                cs = "n";
            }
            cs = PdfUtil.substringLength(cs, 0, 1);
            ol.add(new AppearanceOps.ShowText(cs));
            ol.add(new AppearanceOps.EndText());
            ol.add(new AppearanceOps.RestoreState());
        } else {
            // The ring radius is half the height less 0.5, so a height of 20 gives 9.5; every
            // circle is centred at (height/2, height/2), so the box width is not used.
            double rad = boundingBox.getHeight() / 2 - 0.5;
            ol = new ArrayList();
            ol.add(new AppearanceOps.SaveState());
            Color2 borderColor = Color2.fromKnownIndex35().getValue3();
            Color2 backColor = Color2.fromKnownIndex27().getValue3();
            // Page-transform colors that are Color2 override the defaults: the fill color goes to
            // borderColor and the stroke color to backColor.
            if (destAnnot.getPageTransform() != null) {
                if (destAnnot.getPageTransform().getFillColor() != null
                        && destAnnot.getPageTransform().getFillColor() instanceof Color2) {
                    ((Color2) destAnnot.getPageTransform().getFillColor()).copyTo(borderColor);
                }
                if (destAnnot.getPageTransform().getStrokeColor() != null
                        && destAnnot.getPageTransform().getStrokeColor() instanceof Color2) {
                    ((Color2) destAnnot.getPageTransform().getStrokeColor()).copyTo(backColor);
                }
            }
            // The widget's border style wins and the parent's is the fallback; with neither, no
            // ring or background is drawn.
            AnnotBorder b = destAnnot.getBorderStyle();
            if (b == null && getParent2() != null) {
                b = getParent2().getBorderStyle();
            }
            if (b != null) {
                double bw = b.getBorderWidth();
                // A zero width is drawn as 1 so the ring stays visible.
                if (bw == 0) {
                    bw = 1;
                }
                // The full-radius background disc is filled only when backColor differs from its
                // default.
                if (Color2.notEqual(backColor, Color2.fromKnownIndex27())) {
                    ol.add(new AppearanceOps.SetStrokeColor(Color2.toArgbValue(backColor.getValue3())));
                    ol.add(new AppearanceOps.SetFillColor(Color2.toArgbValue(backColor.getValue3())));
                    appendCircle(ol, boundingBox.getHeight() / 2, boundingBox.getHeight() / 2, boundingBox.getHeight() / 2);
                    ol.add(new AppearanceOps.Fill());
                }
                ol.add(new AppearanceOps.SetLineWidth(bw));
                ol.add(new AppearanceOps.SetStrokeColor(Color2.toArgbValue(borderColor.getValue3())));
                ol.add(new AppearanceOps.SetFillColor(Color2.toArgbValue(borderColor.getValue3())));
                appendCircle(ol, boundingBox.getHeight() / 2, boundingBox.getHeight() / 2, rad);
                ol.add(new AppearanceOps.Stroke());
                // Border style 3 adds a second ring one border width inside the first.
                if (b.getBorderStyleName() == 3) {
                    ol.add(new AppearanceOps.SetStrokeColor(Color2.toArgbValue(Color2.fromKnownIndex78().getValue3())));
                    ol.add(new AppearanceOps.SetFillColor(Color2.toArgbValue(Color2.fromKnownIndex78().getValue3())));
                    appendCircle(ol, boundingBox.getHeight() / 2, boundingBox.getHeight() / 2, rad - bw);
                    ol.add(new AppearanceOps.Stroke());
                }
            }
            if (newDownState.on) {
                ol.add(new AppearanceOps.SetFillColor(Color2.toArgbValue(textColor.getValue3())));
                ol.add(new AppearanceOps.SetStrokeColor(Color2.toArgbValue(textColor.getValue3())));
                // The dot is 4 points smaller than the ring, or 5 when this field's own style is
                // 3, and never below 2: a height of 20 gives 5.5 or 4.5.
                rad -= 4;
                if (getBorderStyle() != null && getBorderStyle().getBorderStyleName() == 3) {
                    rad -= 1;
                }
                if (rad < 2) {
                    rad = 2;
                }
                appendCircle(ol, boundingBox.getHeight() / 2, boundingBox.getHeight() / 2, rad);
                ol.add(new AppearanceOps.Fill());
            }
            ol.add(new AppearanceOps.RestoreState());
        }
        return ol;
    }

    private String onStateName = null;
    RadioButtonField2 styleSettings = null;

    /**
     * Caches the first AP/N key that isn't "Off"; if AP or N is missing, or N holds only Off, the
     * last cached value is returned, which is null at first.
     */
    final String getOnStateName() {
        if ((getDict() != null) && (getDict().getChild("AP") != null)
                && (getDict().getChild("AP").asDictionary().getChild("N") != null)) {
            Iterator it = getDict().getChild("AP").asDictionary().getChild("N").asDictionary().getParentRef().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                if (!"Off".equals(key)) {
                    onStateName = key;
                    break;
                }
            }
        }
        return onStateName;
    }

    public final Track getOwnerField() {
        return ownerField;
    }

    @Override
    protected final void writeEntries(PdfPage page) {
        super.writeEntries(page);
        // An empty AP is added only when none exists, so any existing appearances are kept.
        if (!getDict().containsKey("AP")) {
            CompoundTag ap = new CompoundTag(ObjectUtil.cast(page.page, ReferenceHolder.class));
            getAnnotationDict().asDictionary().putIndirectEntry("AP", ap);
        }
        // F 4 sets the PDF Print annotation flag, and AS Off makes the widget start unchecked.
        getAnnotationDict().asDictionary().putIndirectEntry("F", new NumericValue(4.0));
        getAnnotationDict().asDictionary().putIndirectEntry("AS", new PdfName("Off"));
    }
}
