/*
 * Base for the child shapes that ChunkHandler draws: each supplies its path operators, optional
 * text bounds, paint and style. applyOpacity turns non-opaque fill or stroke colors into ExtGState
 * entries in the page resources and selects them in the content list.
 */
package app.chart.items;

import app.forms.widget.AppearanceOps;
import app.forms.widget.BoundingBox;
import app.forms.widget.Color2;
import app.forms.widget.GraphicsState;
import app.forms.widget.PdfPage;
import app.forms.widget.Track;
import app.number.value.BoolTag;
import app.number.value.CompoundTag;
import app.number.value.NumericValue;
import app.number.value.PdfDictionary;
import app.array.CodePointHelper;
import app.array.StringUtil;
import app.collections.GrowableList;
import app.collect.ObjectUtil;
import app.collect.StringIndex;


public abstract class VisualElement {
    static {
        new StringIndex("GraphInfo");
    }


    private Track paint;
    private GraphicsState style = new GraphicsState();
    /**
     * Shared by all instances and pages, so each registered state gets a new name for the life of
     * the process.
     */
    private static int gsCounter = 1;

    // Registers an ExtGState with the given alpha entry and selects it in the content stream.
    private static void applyAlpha(String alphaName, PdfPage context, Color2 styleColor, GrowableList contents)
    {
        // ca sets fill alpha and CA sets stroke alpha; TK false turns text knockout off.
        PdfDictionary opacityGs = new CompoundTag(context.page);
        opacityGs.putEntry(alphaName, new NumericValue(styleColor.getAlpha()));
        opacityGs.putEntry("TK", new BoolTag(false));

        PdfDictionary resourceDict = new CompoundTag(context.page);
        // Creates the ExtGState dictionary on first use; after that, the existing one is reused so
        // earlier states stay registered.
        if (context.getResources().getResourceDict().getChild("ExtGState") == null)
        {
            context.getResources().getResourceDict().putEntry("ExtGState", resourceDict);
        }
        else
        {
            resourceDict = ObjectUtil.cast(context.getResources().getResourceDict().getChild("ExtGState"), PdfDictionary.class);
        }

        // Name is "gs" plus the counter's string form; the counter advances on every call.
        String gsName = StringUtil.concat("gs", CodePointHelper.codePointToDefaultString(gsCounter));
        gsCounter++;

        resourceDict.putEntry(gsName, opacityGs);
        contents.add(new AppearanceOps.SetGraphicsState(gsName));
    }

    /**
     * Emits up to two states: one for fill alpha and one for stroke alpha, each only when that
     * alpha is not exactly 1.
     */
    static void applyOpacity(PdfPage context, Color2 styleColor, Color2 borderColor, GrowableList contents)
    {
        if (Double.compare(styleColor.getAlpha(), 1) != 0)
        {
             applyAlpha("ca", context, styleColor, contents);
        }
        if (Double.compare(borderColor.getAlpha(), 1) != 0)
        {
            applyAlpha("CA", context, borderColor, contents);
        }
    }


    public Track getPaint() {
        return paint;
    }

    public GraphicsState getStyle() {
        return style;
    }

    /**
     * When null, ChunkHandler lays out no text for this element.
     */
    abstract BoundingBox getBounds();

    /**
     * Appends path-construction operators only; ChunkHandler adds the fill and stroke operators.
     */
    abstract void writeContent(GrowableList contents);
}
