/*
 * Turns a markup tag name such as draw:page into a node object. The static block fills the
 * tagHandlers table once, when the class is first initialised, and nothing in this class writes to
 * it afterwards. findTagHandler looks up the tag's registered element type and creates it through
 * ReflectUtil, passing the given TreeNode as the one argument. An unknown tag yields null instead
 * of a node.
 */
package odf.mapping;

import app.mapping.IntMap;
import app.model.node.SpecialNode;
import app.model.node.RangeNode;
import app.model.node.ContentHelper;
import app.model.node.Metrics;
import app.model.node.Container2;
import app.model.node.Record;
import app.model.node.Placeholder;
import app.model.node.NodeGroup;
import app.model.node.Resource;
import app.model.node.Pair;
import app.model.node.StyleHelper;
import app.model.node.TextContainer;
import app.model.node.Bindings;
import app.model.node.ItemBase;
import app.model.node.Empty;
import app.model.node.Sequence;
import app.model.node.MultiSlot;
import app.model.node.ExtendedSlot;
import app.model.node.MeasuredNode;
import app.model.node.Label;
import app.model.node.Fallback;
import app.model.node.IndexedLabel;
import tree.node.TreeNode;
import app.arrays.dynamic.ReflectUtil;
import app.arrays.dynamic.RuntimeType;
import app.dex.util.access.TypeUtil;

/**
 * Each value is a RuntimeType, not an instance, so a new node is made on every call. Every type
 * registered here except Record is also a key in ElementHandlerMap.
 */
public final class TagHandlerMap {

    // tag name -> element type built for it
    private static final IntMap<String, RuntimeType> tagHandlers
        = new IntMap<String, RuntimeType>();

    static {
    	// Each tag name is a key only once, but several tags share a type. For example, text:span,
    	// text:s and text:a all map to Label.
    	tagHandlers.put(
                "draw:page",
                TypeUtil.typeOf(ItemBase.class));
        tagHandlers.put(
            "draw:custom-shape",
            TypeUtil.typeOf(ContentHelper.class));
        tagHandlers.put(
            "draw:enhanced-geometry",
            TypeUtil.typeOf(Container2.class));
        tagHandlers.put(
            "draw:line",
            TypeUtil.typeOf(Pair.class));
        tagHandlers.put(
            "draw:ellipse",
            TypeUtil.typeOf(Metrics.class));
        tagHandlers.put(
            "draw:circle",
            TypeUtil.typeOf(SpecialNode.class));
        tagHandlers.put(
            "draw:path",
            TypeUtil.typeOf(Sequence.class));
        tagHandlers.put(
            "draw:image",
            TypeUtil.typeOf(Resource.class));
        tagHandlers.put(
            "draw:frame",
            TypeUtil.typeOf(Placeholder.class));
        tagHandlers.put(
            "draw:text-box",
            TypeUtil.typeOf(Fallback.class));
        tagHandlers.put(
            "text:p",
            TypeUtil.typeOf(Empty.class));
        tagHandlers.put(
            "text:span",
            TypeUtil.typeOf(Label.class));
        // text:span, text:s and text:a all build a Label, so from here on they are handled
        // by the same element type.
        tagHandlers.put(
            "text:s",
            TypeUtil.typeOf(Label.class));
        tagHandlers.put(
            "text:a",
            TypeUtil.typeOf(Label.class));
        // Record is the only type here with no entry in ElementHandlerMap. A node built for
        // draw:equation therefore gets null from findHandler.
        tagHandlers.put(
        	"draw:equation",
        	TypeUtil.typeOf(Record.class));
        tagHandlers.put(
        	"draw:connector",
        	TypeUtil.typeOf(RangeNode.class));
        tagHandlers.put(
        	"draw:rect",
        	TypeUtil.typeOf(MeasuredNode.class));
        tagHandlers.put(
        	"draw:g",
        	TypeUtil.typeOf(NodeGroup.class));
        tagHandlers.put(
        	"text:list",
        	TypeUtil.typeOf(StyleHelper.class));
        tagHandlers.put(
        	"text:list-item",
        	TypeUtil.typeOf(TextContainer.class));
        tagHandlers.put(
        	"draw:measure",
        	TypeUtil.typeOf(Bindings.class));
        // The namespace prefix decides the type: draw:measure builds Bindings, while text:measure
        // builds IndexedLabel.
        tagHandlers.put(
            "text:measure",
            TypeUtil.typeOf(IndexedLabel.class));
        tagHandlers.put(
            "draw:polygon",
            TypeUtil.typeOf(MultiSlot.class));
        tagHandlers.put(
        	"draw:polyline",
        	TypeUtil.typeOf(ExtendedSlot.class));
    }

    // Builds the element registered for the tag with el as its only argument, or null if the tag is unknown.
    public static TreeNode findTagHandler(
                                    final String tagName,
                                    final TreeNode el) {

        // The tag is checked before the get. An unregistered tag therefore returns null here
        // instead of handing a missing type to ReflectUtil.
        if (!tagHandlers.containsKey(tagName)) {
            return null;
        }

        // The single TreeNode parameter type matches the one argument el. The cast means a
        // registered type that does not produce a TreeNode fails here with ClassCastException.
        return (TreeNode) ReflectUtil.invokeMethod(
            tagHandlers.get(tagName),
            new Object[] { el },
            new RuntimeType[] { TypeUtil.typeOf(TreeNode.class) });
    }

}
