/*
 * Shared base for handlers that style a shape before adding their own geometry. applyElement
 * resolves the graphic and text style names and gathers their properties from the document into
 * one list. It turns that list into the shape's style info, then adds markers, transform and
 * settings before calling the subclass's handleElement. The document preview style is shared
 * state: beforeApply sets it to the copy that this instance saved in its last applyElement.
 * applyElement then leaves the shape's new style as the preview.
 */
package app.draw.enhanced;

import app.mapping.GenericList;
import app.convert.ShapeStyleConverter;
import app.convert.SvgParser;
import app.odf.drawing.page.DrawingDocument;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.SystemStrings;
import xpath.expression.AttributeNode;
import xpath.expression.ConfigEntry;
import app.model.node.StyledNode;
import app.model.node.TextContainer;
import ui.style.TextStyle;
import tree.node.TreeNode;

abstract class StyledElementHandler extends ObjectHandler {
    /**
     * Copy of the document preview, taken in applyElement before this shape's style replaces it.
     * It is null before the first call or when the preview was null.
     */
    private TextStyle styleRef;

    @Override
    protected final void beforeApply(DrawingDocument doc, TreeNode node, ConfigEntry entry) {
        doc.setPreview(styleRef);
    }

    @Override
    protected final void applyElement(DrawingDocument doc, TreeNode node, ConfigEntry entry) {
        StyledNode shape = TypeUtil.cast(node, StyledNode.class);
        if (shape == null) return;
        if (entry == null) return;
        var info = entry.getAttributes();
        String graphicName = SvgParser.getAttribute(info, "draw:style-name");
        String textStyleName = SvgParser.getAttribute(info, "draw:text-style-name");
        // text:style-name is consulted only when draw:text-style-name is missing or empty.
        if (SystemStrings.isNullOrEmpty(textStyleName))
            textStyleName = SvgParser.getAttribute(info, "text:style-name");
        GenericList<AttributeNode> layers = new GenericList<>();
        // The last argument is 2 for TextContainer shapes and 0 otherwise, and the text style
        // below passes 1. Both calls append to the same layers list, graphic style first.
        if (!SystemStrings.isNullOrEmpty(graphicName))
            doc.collectStyleProperties(graphicName, layers, TypeUtil.isInstance(shape, TextContainer.class) ? 2 : 0);
        if (!SystemStrings.isNullOrEmpty(textStyleName))
            doc.collectStyleProperties(textStyleName, layers, 1);
        // The preview is saved here, before it serves as the base for this shape's style and is
        // then replaced by that style.
        styleRef = doc.getPreview() == null ? null : doc.getPreview().copy();
        shape.setInfo(ShapeStyleConverter.applyShapeStyle(layers, doc.getPreview(), doc));
        // Apply markers
        String markerEnd = SvgParser.getAttribute(layers, "draw:marker-end");
        String markerStart = SvgParser.getAttribute(layers, "draw:marker-start");
        if (!SystemStrings.isNullOrEmpty(markerEnd))
            shape.getInfo().setEndMarker(doc.getPage(markerEnd));
        if (!SystemStrings.isNullOrEmpty(markerStart))
            shape.getInfo().setStartMarker(doc.getPage(markerStart));
        // Apply transform
        String transformStr = SvgParser.getAttribute(entry.getAttributes(), "draw:transform");
        if (!SystemStrings.isNullOrEmpty(transformStr))
            SvgParser.parseTransform(transformStr, shape.getInfo().getTransform());
        // Leaves this shape's style as the document preview, so the next element handled sees it.
        doc.setPreview(shape.getInfo());
        shape.setSettings(SvgParser.parseSettings(entry.getAttributes()));
        // The subclass step runs last, after style info and settings are on the shape. A
        // non-StyledNode node or a null entry returns earlier and skips it.
        handleElement(node, entry);
    }

    protected abstract void handleElement(TreeNode node, ConfigEntry entry);
}
