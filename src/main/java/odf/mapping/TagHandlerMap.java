package odf.mapping;

import app.mapping.IntMap;
import odf.draw.convert.core.elements.CircleElement;
import odf.draw.convert.core.elements.ConnectorElement;
import odf.draw.convert.core.elements.CustomShapeElement;
import odf.draw.convert.core.elements.EllipseElement;
import odf.draw.convert.core.elements.EnhancedGeometryElement;
import odf.draw.convert.core.elements.EquationElement;
import odf.draw.convert.core.elements.FrameElement;
import odf.draw.convert.core.elements.GroupElement;
import odf.draw.convert.core.elements.ImageElement;
import odf.draw.convert.core.elements.LineElement;
import odf.draw.convert.core.elements.ListElement;
import odf.draw.convert.core.elements.ListItemElement;
import odf.draw.convert.core.elements.MeasureElement;
import odf.draw.convert.core.elements.PageElement;
import odf.draw.convert.core.elements.ParagraphElement;
import odf.draw.convert.core.elements.PathElement;
import odf.draw.convert.core.elements.PolygonElement;
import odf.draw.convert.core.elements.PolylineElement;
import odf.draw.convert.core.elements.RectElement;
import odf.draw.convert.core.elements.SpanElement;
import odf.draw.convert.core.elements.TextBoxElement;
import odf.draw.convert.core.elements.TextMeasureElement;
import tree.node.TreeNode;
import odf.draw.convert.core.svg.render.reflect.Invoker;
import odf.draw.convert.core.svg.render.reflect.TypeRef;
import odf.draw.convert.core.svg.render.types.Types;

/**
 * Lookup table from a document tag name to the element type built for it. Several tags may share
 * one element type, but each tag maps to exactly one.
 */
public final class TagHandlerMap {

    // tag name -> element type built for it
    private static final IntMap<String, TypeRef> tagHandlers
        = new IntMap<String, TypeRef>();

    static {
    	// Keys are whole strings in prefix:local form. A tag is found only when the caller passes
    	// exactly this spelling, prefix and case included.
    	tagHandlers.put(
                "draw:page",
                Types.typeOf(PageElement.class));
        tagHandlers.put(
            "draw:custom-shape",
            Types.typeOf(CustomShapeElement.class));
        tagHandlers.put(
            "draw:enhanced-geometry",
            Types.typeOf(EnhancedGeometryElement.class));
        tagHandlers.put(
            "draw:line",
            Types.typeOf(LineElement.class));
        tagHandlers.put(
            "draw:ellipse",
            Types.typeOf(EllipseElement.class));
        tagHandlers.put(
            "draw:circle",
            Types.typeOf(CircleElement.class));
        tagHandlers.put(
            "draw:path",
            Types.typeOf(PathElement.class));
        tagHandlers.put(
            "draw:image",
            Types.typeOf(ImageElement.class));
        tagHandlers.put(
            "draw:frame",
            Types.typeOf(FrameElement.class));
        tagHandlers.put(
            "draw:text-box",
            Types.typeOf(TextBoxElement.class));
        tagHandlers.put(
            "text:p",
            Types.typeOf(ParagraphElement.class));
        tagHandlers.put(
            "text:span",
            Types.typeOf(SpanElement.class));
        // text:span, text:s and text:a all build a SpanElement, so from here on they are handled
        // by the same element type.
        tagHandlers.put(
            "text:s",
            Types.typeOf(SpanElement.class));
        tagHandlers.put(
            "text:a",
            Types.typeOf(SpanElement.class));
        tagHandlers.put(
        	"draw:equation",
        	Types.typeOf(EquationElement.class));
        tagHandlers.put(
        	"draw:connector",
        	Types.typeOf(ConnectorElement.class));
        tagHandlers.put(
        	"draw:rect",
        	Types.typeOf(RectElement.class));
        tagHandlers.put(
        	"draw:g",
        	Types.typeOf(GroupElement.class));
        tagHandlers.put(
        	"text:list",
        	Types.typeOf(ListElement.class));
        tagHandlers.put(
        	"text:list-item",
        	Types.typeOf(ListItemElement.class));
        tagHandlers.put(
        	"draw:measure",
        	Types.typeOf(MeasureElement.class));
        tagHandlers.put(
            "text:measure",
            Types.typeOf(TextMeasureElement.class));
        tagHandlers.put(
            "draw:polygon",
            Types.typeOf(PolygonElement.class));
        tagHandlers.put(
        	"draw:polyline",
        	Types.typeOf(PolylineElement.class));
    }

    // Builds the element registered for the tag with el as its only argument, or null if the tag is unknown.
    public static TreeNode findTagHandler(
                                    final String tagName,
                                    final TreeNode el) {

        // An unknown tag gives null before anything is built, and el is not used.
        if (!tagHandlers.containsKey(tagName)) {
            return null;
        }

        // Each registered element type must accept a single argument of type TreeNode, as declared
        // in the type array, and el is passed as that argument. The result is cast to TreeNode, so
        // a registered type that produces anything else throws ClassCastException here.
        return (TreeNode) Invoker.invokeMethod(
            tagHandlers.get(tagName),
            new Object[] { el },
            new TypeRef[] { Types.typeOf(TreeNode.class) });
    }

}
