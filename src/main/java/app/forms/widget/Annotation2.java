package app.forms.widget;

import pdf.document.core.PdfHelper;
import app.number.value.CompoundTag;
import app.number.value.ListTag;
import app.number.value.NumericValue;
import app.number.value.PdfArray;
import app.number.value.PdfDictionary;
import app.number.value.PdfEncryptable;
import app.number.value.PdfName;
import app.number.value.PdfObject;
import app.number.value.ReferenceHolder;
import app.collect.ObjectUtil;
import app.factory.PdfFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of all annotations: wraps the annotation dictionary and the document it belongs to. It is
 * also an element a page lays out, since fields stand among a page's paragraphs (LineLayout).
 */
public abstract class Annotation2 extends FormElement
{
    /**
     * Set when the appearance was changed by hand; generated appearances then leave it alone.
     */
    boolean modified;

    private PdfEncryptable annotationDict;

    private DestinationContext document;

    private PdfPage page;

    private BridgeDictionary appearance;

    private AnnotBorder border;

    Annotation2()
    {
    }

    Annotation2(PdfEncryptable annotationDict, DestinationContext document)
    {
        this.annotationDict = annotationDict;
        this.document = document;
    }

    /**
     * Creates a new annotation with the given rectangle on the page.
     */
    protected Annotation2(PdfPage page, BoundingBox rect)
    {
        init(page, rect);
    }

    /**
     * Wraps an annotation dictionary of a page in the class its Subtype names.
     */
    static Annotation2 createAnnotation(PdfEncryptable dict, PdfPage page)
    {
        DestinationContext context = page.owner;
        String subtype = PdfHelper.getNameValue(dict.asDictionary(), "Subtype");
        Annotation2 annotation;
        if ("Link".equals(subtype))
        {
            annotation = new LinkAnnotation(dict, context);
        }
        else if ("Widget".equals(subtype))
        {
            annotation = AcroFormField.createField(dict, context);
        }
        else if ("FreeText".equals(subtype))
        {
            annotation = new FreeTextAppearance(dict, context);
        }
        else if ("Sound".equals(subtype))
        {
            annotation = new SoundAnnotation(dict, context);
        }
        else if ("FileAttachment".equals(subtype))
        {
            annotation = new Canvas2(dict, context);
        }
        else if ("Text".equals(subtype))
        {
            annotation = new ReviewStatusBlock(dict, context);
        }
        else
        {
            annotation = new RowCell(dict, context);
        }
        annotation.page = page;
        return annotation;
    }

    /**
     * Creates the annotation dictionary: Type Annot, the rectangle and the page it sits on.
     */
    protected void init(PdfPage page, BoundingBox box)
    {
        this.page = page;
        this.document = page.owner;
        ReferenceHolder holder = ObjectUtil.cast(page.page, ReferenceHolder.class);
        PdfDictionary dict = new CompoundTag(holder);
        dict.putEntry("Type", new PdfName("Annot"));
        ListTag rect = new PdfArray(holder);
        rect.add(new NumericValue(box.getLeft()));
        rect.add(new NumericValue(box.getBottom()));
        rect.add(new NumericValue(box.getRight()));
        rect.add(new NumericValue(box.getTop()));
        dict.putEntry("Rect", rect);
        dict.putEntry("P", ObjectUtil.cast(page.page, PdfObject.class));
        this.annotationDict = PdfFactory.createIndirectRef(holder, holder.getSourceRef().nextObjectNumber(), 0, dict);
    }

    public PdfEncryptable getAnnotationDict()
    {
        return this.annotationDict;
    }

    public PdfDictionary getDict()
    {
        return this.annotationDict.asDictionary();
    }

    /**
     * The document the annotation belongs to.
     */
    final DestinationContext getDocument()
    {
        return this.document;
    }

    public PdfPage getPage()
    {
        return this.page;
    }

    public void setPage(PdfPage page)
    {
        this.page = page;
        if (page != null)
        {
            getDict().putEntry("P", ObjectUtil.cast(page.page, PdfObject.class));
        }
    }

    /**
     * The Rect entry; left and right, bottom and top are normalized.
     */
    public Rect getRect()
    {
        ListTag array = getDict().getChild("Rect").toArray();
        return new Rect(array.get(0).asNumber().getDoubleValue(), array.get(1).asNumber().getDoubleValue(),
                array.get(2).asNumber().getDoubleValue(), array.get(3).asNumber().getDoubleValue());
    }

    public double getWidth()
    {
        return getRect().getWidth();
    }

    public double getHeight()
    {
        return getRect().getHeight();
    }

    /**
     * Colour of the annotation (C entry) from its first three components, the default colour when
     * C is missing or shorter.
     */
    public Color2 getColor()
    {
        Color2 color = Color2.fromDefault();
        if (getDict().containsKey("C"))
        {
            ListTag array = getDict().getChild("C").toArray();
            if (array != null && array.getCount() >= 3)
            {
                color = new Color2(new double[] {
                        array.get(0).asNumber().getDoubleValue(),
                        array.get(1).asNumber().getDoubleValue(),
                        array.get(2).asNumber().getDoubleValue()});
            }
        }
        return color;
    }

    /**
     * The rectangle as the appearance sees it: with an odd number of quarter turns in MK the
     * width and height change places around the lower-left corner.
     */
    public Rect getTransformedRect()
    {
        Rect rect = getRect();
        int rotation = getPageTransform().getRotation();
        if (rotation % 2 == 1)
        {
            return new Rect(rect.getLeft(), rect.getBottom(), rect.getLeft() + rect.getHeight(), rect.getBottom() + rect.getWidth());
        }
        return rect;
    }

    /**
     * Appearance characteristics (MK): rotation, background and border colors.
     */
    public XmpMetadataReader getPageTransform()
    {
        return new XmpMetadataReader(this);
    }

    /**
     * The appearance dictionary (AP), added empty when missing.
     */
    public BridgeDictionary getAppearance()
    {
        if (this.appearance == null)
        {
            PdfDictionary dict = getDict();
            if (!dict.containsKey("AP"))
            {
                dict.putEntry("AP", new CompoundTag(ObjectUtil.cast(dict, ReferenceHolder.class)));
            }
            this.appearance = new BridgeDictionary(dict.getChild("AP").asDictionary());
        }
        return this.appearance;
    }

    public BridgeDictionary getAppearanceStream()
    {
        return getAppearance();
    }

    /**
     * The normal appearance (N), or null when there is none.
     */
    public FormXObject getNormalAppearanceForm()
    {
        return getAppearance().get("N");
    }

    /**
     * Current appearance state (AS), or null when absent.
     */
    public String getAppearanceState()
    {
        return PdfHelper.getNameValue(getDict(), "AS");
    }

    /**
     * Text of the annotation (Contents), or null when absent.
     */
    public String getContents()
    {
        return PdfHelper.getTextValue(getDict(), "Contents");
    }

    /**
     * Text alignment (Q): 0 left, 1 centered, 2 right.
     */
    public int getQuadding()
    {
        return PdfHelper.getIntValue(getDict(), "Q", 0);
    }

    /**
     * Border style (BS), or null when the annotation has none and none was set.
     */
    public AnnotBorder getBorderStyle()
    {
        if (this.border == null && getDict().containsKey("BS"))
        {
            this.border = new AnnotBorder(this);
        }
        return this.border;
    }

    public void setBorderStyle(AnnotBorder value)
    {
        this.border = value;
    }

    /**
     * Returns the named appearance form of the annotation, creating it with a BBox the size of
     * the annotation's rectangle when missing.
     */
    FormXObject createAppearance(String name, Annotation2 annotation)
    {
        BridgeDictionary ap = annotation.getAppearance();
        FormXObject xo = ap.get(name);
        if (xo == null)
        {
            xo = FormXObject.create(getAnnotationDict());
            ap.put(name, xo);
        }
        xo.setBBox(new Rectangle(0, 0, annotation.getRect().getWidth(), annotation.getRect().getHeight()));
        // Done last so a reused stream starts out empty.
        clearContent(xo.getAppearance());
        return xo;
    }

    /**
     * Empties the content of an appearance before it is built again.
     */
    void clearContent(OperatorList ops)
    {
        ops.clear();
    }

    /**
     * Operators drawing the background (MK BG) and border (MK BC, BS width) of the given
     * annotation; a colour missing from MK draws nothing.
     */
    protected List buildAppearanceContent(Annotation2 annotation)
    {
        ArrayList ops = new ArrayList();
        double width = annotation.getRect().getWidth();
        double height = annotation.getRect().getHeight();
        double[] background = annotation.getCharacteristicColor("BG");
        if (background != null)
        {
            ops.add(new AppearanceOps.SetFillColor(background));
            ops.add(new AppearanceOps.DrawRect(0, 0, width, height));
            ops.add(new AppearanceOps.Fill());
        }
        double[] border = annotation.getCharacteristicColor("BC");
        AnnotBorder style = annotation.getBorderStyle();
        double borderWidth = style != null ? style.getBorderWidth() : 1;
        if (border != null && borderWidth > 0)
        {
            ops.add(new AppearanceOps.SetStrokeColor(border));
            ops.add(new AppearanceOps.SetLineWidth(borderWidth));
            ops.add(new AppearanceOps.DrawRect(borderWidth / 2, borderWidth / 2, width - borderWidth, height - borderWidth));
            ops.add(new AppearanceOps.Stroke());
        }
        return ops;
    }

    /**
     * Operators of the appearance for the given state; here the background and border only.
     */
    protected List buildAppearanceOps(Choice state, Annotation2 annotation)
    {
        return buildAppearanceContent(annotation);
    }

    /**
     * Components of a colour array of the MK dictionary, or null when MK or the entry is missing
     * or the array is empty.
     */
    private double[] getCharacteristicColor(String key)
    {
        PdfDictionary mk = PdfHelper.getDictionary(getDict(), "MK");
        if (mk == null || !mk.containsKey(key) || mk.getChild(key).toArray() == null)
        {
            return null;
        }
        ListTag array = mk.getChild(key).toArray();
        if (array.getCount() == 0)
        {
            return null;
        }
        double[] components = new double[array.getCount()];
        for (int i = 0; i < components.length; i++)
        {
            components[i] = array.get(i).asNumber().getDoubleValue();
        }
        return components;
    }

    /**
     * Builds the appearance of the given annotation; annotations whose appearance is not
     * generated keep the one they have.
     */
    void attach(Annotation2 annotation)
    {
    }

    /**
     * Called before the annotation leaves the page's Annots array.
     */
    void onUpdate()
    {
    }

    /**
     * Appearance state an appearance stream is built for: a state name ("N", "D", "R") or the
     * on/off state of a check box or radio button.
     */
    public static final class Choice
    {
        final String state;

        final boolean on;

        final boolean checked;

        public Choice(String state)
        {
            this.state = state;
            this.on = false;
            this.checked = false;
        }

        public Choice(boolean on)
        {
            this.state = "N";
            this.on = on;
            this.checked = on;
        }
    }
}
