/*
 * Maps an SVG element name to a new attribute holder. The name is looked up in a fixed list of
 * fourteen names, and its position picks the holder subclass to create. Slot 0 of the caller's
 * array receives the name, or "default-element" when the name is not in the list, so the caller
 * can tell whether it was recognized.
 */
package svg.element;

import app.dex.util.access.StringIndex;
import app.exceptions.ArgumentNullException;
import svg.presentation.AlignAttributes;
import svg.presentation.AttributeHolder;
import svg.presentation.AttributeProvider;
import svg.presentation.BaselineAttributes;
import svg.presentation.ColorAttributes;
import svg.presentation.ExtraMarkerAttributes;
import svg.presentation.FontAttributes;
import svg.presentation.GradientAttributes;
import svg.presentation.LayoutAttributes;
import svg.presentation.MarkerAttributes;
import svg.presentation.ShapeAttributes;
import svg.presentation.SpacingAttributes;
import svg.presentation.TextAttributes;
import svg.presentation.TransformAttributes;
import svg.presentation.WritingModeAttributes;
import svg.presentation.ZoomAttributes;

/**
 * A factory for creating SvgElement objects.
 */
public final class SvgElementFactory {

    /** The element names. */
    private static final StringIndex ELEMENT_NAMES = new StringIndex("circle", "ellipse", "rect",
            "line", "polyline", "polygon", "path", "text", "tspan", "tref", "textPath", "altGlyph",
            "rawText", "use");

    /**
     * Creates the element.
     *
     * @param svgElementName the svg element name
     * @param element the element
     * @return the attribute provider
     */
    public static AttributeProvider createElement(String svgElementName, String[] element) {
        // The check runs before the array is written, so a null name leaves slot 0 untouched.
        if (svgElementName == null) {
            throw new ArgumentNullException("svgElementName");
        }
        // The array must be non-null and have at least one slot; the default branch overwrites
        // this value.
        element[0] = svgElementName;
        AttributeHolder elem;
        // The position follows the order of the list: for example, "rect" is third, gives 2 and
        // creates ColorAttributes.
        int nameIndex = ELEMENT_NAMES.indexOf(svgElementName);
        switch (nameIndex) {
            case 0: // circle
                elem = new LayoutAttributes();
                break;
            case 1: // ellipse
                elem = new TransformAttributes();
                break;
            case 2: // rect
                elem = new ColorAttributes();
                break;
            case 3: // line
                elem = new ZoomAttributes();
                break;
            case 4: // polyline
                elem = new ExtraMarkerAttributes();
                break;
            case 5: // polygon
                elem = new ShapeAttributes();
                break;
            case 6: // path
                elem = new MarkerAttributes();
                break;
            case 7: // text
                elem = new WritingModeAttributes();
                break;
            case 8: // tspan
                elem = new BaselineAttributes();
                break;
            case 9: // tref
                elem = new AlignAttributes();
                break;
            case 10: // textPath
                elem = new GradientAttributes();
                break;
            case 11: // altGlyph
                elem = new SpacingAttributes();
                break;
            case 12: // rawText
                elem = new FontAttributes();
                break;
            case 13: // use
                elem = new TextAttributes();
                break;
            // Any index outside 0 to 13, such as the one returned for a name like "g", lands here
            // and replaces the name in slot 0.
            default:
                element[0] = "default-element";
                elem = new AttributeHolder();
                break;
        }
        return elem;
    }
}
