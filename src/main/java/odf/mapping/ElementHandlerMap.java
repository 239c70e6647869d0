package odf.mapping;

import app.mapping.IntMap;
import odf.draw.convert.core.elements.AreaElement;
import odf.draw.convert.core.elements.BlockElement;
import odf.draw.convert.core.elements.CircleElement;
import odf.draw.convert.core.elements.ConnectorElement;
import odf.draw.convert.core.elements.ContainerElement;
import odf.draw.convert.core.elements.CustomShapeElement;
import odf.draw.convert.core.elements.EllipseElement;
import odf.draw.convert.core.elements.EnhancedGeometryElement;
import odf.draw.convert.core.elements.FrameElement;
import odf.draw.convert.core.elements.GroupElement;
import odf.draw.convert.core.elements.HolderElement;
import odf.draw.convert.core.elements.ImageElement;
import odf.draw.convert.core.elements.LayerElement;
import odf.draw.convert.core.elements.LineElement;
import odf.draw.convert.core.elements.ListElement;
import odf.draw.convert.core.elements.ListItemElement;
import odf.draw.convert.core.elements.MeasureElement;
import odf.draw.convert.core.elements.ObjectElement;
import odf.draw.convert.core.elements.PageElement;
import odf.draw.convert.core.elements.ParagraphElement;
import odf.draw.convert.core.elements.PathElement;
import odf.draw.convert.core.elements.PolygonElement;
import odf.draw.convert.core.elements.PolylineElement;
import odf.draw.convert.core.elements.RectElement;
import odf.draw.convert.core.elements.RegionElement;
import odf.draw.convert.core.elements.SectionElement;
import odf.draw.convert.core.elements.ShapeElement;
import odf.draw.convert.core.elements.SpanElement;
import odf.draw.convert.core.elements.TextBoxElement;
import odf.draw.convert.core.elements.TextMeasureElement;
import odf.draw.convert.core.elements.ToggleElement;
import odf.draw.convert.core.elements.UnmarkElement;
import odf.draw.convert.core.elements.WrapperElement;
import tree.node.TreeNode;
import odf.draw.convert.core.svg.render.reflect.Invoker;
import odf.draw.convert.core.svg.render.reflect.TypeRef;
import odf.draw.convert.core.svg.render.reflect.TypeResolver;
import odf.draw.convert.core.svg.render.tools.AreaTool;
import odf.draw.convert.core.svg.render.tools.BlockTool;
import odf.draw.convert.core.svg.render.tools.ConnectorTool;
import odf.draw.convert.core.svg.render.tools.ContainerTool;
import odf.draw.convert.core.svg.render.tools.CustomShapeTool;
import odf.draw.convert.core.svg.render.tools.DrawMeasureTool;
import odf.draw.convert.core.svg.render.tools.EllipseTool;
import odf.draw.convert.core.svg.render.tools.EnhancedGeometryTool;
import odf.draw.convert.core.svg.render.tools.FrameTool;
import odf.draw.convert.core.svg.render.tools.GroupTool;
import odf.draw.convert.core.svg.render.tools.HolderTool;
import odf.draw.convert.core.svg.render.tools.ImageTool;
import odf.draw.convert.core.svg.render.tools.InlineTextTool;
import odf.draw.convert.core.svg.render.tools.LayerTool;
import odf.draw.convert.core.svg.render.tools.ListItemTool;
import odf.draw.convert.core.svg.render.tools.ListTool;
import odf.draw.convert.core.svg.render.tools.MeasureTool;
import odf.draw.convert.core.svg.render.tools.ObjectTool;
import odf.draw.convert.core.svg.render.tools.PathTool;
import odf.draw.convert.core.svg.render.tools.PolygonTool;
import odf.draw.convert.core.svg.render.tools.PolylineTool;
import odf.draw.convert.core.svg.render.tools.RectTool;
import odf.draw.convert.core.svg.render.tools.RegionTool;
import odf.draw.convert.core.svg.render.tools.SectionTool;
import odf.draw.convert.core.svg.render.tools.ShapeTool;
import odf.draw.convert.core.svg.render.tools.SpanTool;
import odf.draw.convert.core.svg.render.tools.TextBoxTool;
import odf.draw.convert.core.svg.render.tools.TextMeasureTool;
import odf.draw.convert.core.svg.render.tools.ToggleTool;
import app.drawing.tools.UnmarkTool;
import odf.draw.convert.core.svg.render.tools.WrapperTool;
import odf.draw.convert.core.svg.render.types.Types;
import odf.draw.convert.core.svg.render.walk.PageWalker;
import app.scene.walk.TreeWalker;

/**
 * Lookup table from a node's element type to the walker type that renders it. Both keys and values
 * are TypeRef values from Types.typeOf, so the map holds only types; walkers are built from them
 * on demand.
 */
public final class ElementHandlerMap {

    // element type -> type of the walker that renders it
    private static final IntMap<TypeRef, TypeRef> handlers
        = new IntMap<TypeRef, TypeRef>();

    static {
        // The map is filled only in this static block, when the class is first initialised;
        // nothing in this class writes to it afterwards. Each element type appears once as a key.
        // A node type with no entry here gets null from findHandler rather than a walker.
        // EquationElement, which TagHandlerMap does build for draw:equation, is one such type.
        handlers.put(
            Types.typeOf(PageElement.class),
            Types.typeOf(PageWalker.class));
        handlers.put(
            Types.typeOf(CustomShapeElement.class),
            Types.typeOf(CustomShapeTool.class));
        handlers.put(
            Types.typeOf(PathElement.class),
            Types.typeOf(PathTool.class));
        handlers.put(
            Types.typeOf(ToggleElement.class),
            Types.typeOf(ToggleTool.class));
        handlers.put(
            Types.typeOf(ShapeElement.class),
            Types.typeOf(ShapeTool.class));
        handlers.put(
            Types.typeOf(BlockElement.class),
            Types.typeOf(BlockTool.class));
        handlers.put(
            Types.typeOf(WrapperElement.class),
            Types.typeOf(WrapperTool.class));
        handlers.put(
            Types.typeOf(EllipseElement.class),
            Types.typeOf(EllipseTool.class));
        handlers.put(
            Types.typeOf(ContainerElement.class),
            Types.typeOf(ContainerTool.class));
        // Circles have no walker of their own and share the one used for ellipses.
        handlers.put(
            Types.typeOf(CircleElement.class),
            Types.typeOf(EllipseTool.class));
        handlers.put(
            Types.typeOf(RegionElement.class),
            Types.typeOf(RegionTool.class));
        handlers.put(
            Types.typeOf(LayerElement.class),
            Types.typeOf(LayerTool.class));
        handlers.put(
            Types.typeOf(SectionElement.class),
            Types.typeOf(SectionTool.class));
        handlers.put(
            Types.typeOf(HolderElement.class),
            Types.typeOf(HolderTool.class));
        handlers.put(
            Types.typeOf(EnhancedGeometryElement.class),
            Types.typeOf(EnhancedGeometryTool.class));
        handlers.put(
            Types.typeOf(UnmarkElement.class),
            Types.typeOf(UnmarkTool.class));
        handlers.put(
            Types.typeOf(LineElement.class),
            Types.typeOf(MeasureTool.class));
        handlers.put(
            Types.typeOf(FrameElement.class),
            Types.typeOf(FrameTool.class));
        handlers.put(
            Types.typeOf(ImageElement.class),
            Types.typeOf(ImageTool.class));
        handlers.put(
            Types.typeOf(TextBoxElement.class),
            Types.typeOf(TextBoxTool.class));
        handlers.put(
            Types.typeOf(ParagraphElement.class),
            Types.typeOf(SpanTool.class));
        handlers.put(
            Types.typeOf(SpanElement.class),
            Types.typeOf(InlineTextTool.class));
        handlers.put(
            Types.typeOf(ConnectorElement.class),
            Types.typeOf(ConnectorTool.class));
        handlers.put(
            Types.typeOf(ObjectElement.class),
            Types.typeOf(ObjectTool.class));
        handlers.put(
            Types.typeOf(RectElement.class),
            Types.typeOf(RectTool.class));
        handlers.put(
            Types.typeOf(GroupElement.class),
            Types.typeOf(GroupTool.class));
        handlers.put(
            Types.typeOf(ListElement.class),
            Types.typeOf(ListTool.class));
        handlers.put(
            Types.typeOf(ListItemElement.class),
            Types.typeOf(ListItemTool.class));
        handlers.put(
            Types.typeOf(MeasureElement.class),
            Types.typeOf(DrawMeasureTool.class));
        handlers.put(
            Types.typeOf(TextMeasureElement.class),
            Types.typeOf(TextMeasureTool.class));
        handlers.put(
            Types.typeOf(PolygonElement.class),
            Types.typeOf(PolygonTool.class));
        handlers.put(
            Types.typeOf(PolylineElement.class),
            Types.typeOf(PolylineTool.class));
        handlers.put(
            Types.typeOf(AreaElement.class),
            Types.typeOf(AreaTool.class));
    }

    // Creates the walker registered for the node's type, or null if there is none.
    public static TreeWalker findHandler(final TreeNode el) {
        // Lookup is keyed by the type TypeResolver.classOf reports for the node, and that type is
        // resolved again on the next line. An unregistered type yields null, so callers must
        // handle a node that has no walker.
        if (!handlers.containsKey(TypeResolver.classOf(el))) {
            return null;
        }

        // The registered walker type is passed to Invoker with no further arguments. The cast
        // requires every value in the map to produce a TreeWalker. A value that does not fails
        // here with ClassCastException, not when it is registered.
        return (TreeWalker) Invoker.invokeVarargs(handlers.get(TypeResolver.classOf(el)));
    }

}
