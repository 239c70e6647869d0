package odf.mapping;

import app.mapping.IntMap;
import app.model.node.Base;
import app.model.node.ArrayHolder;
import app.model.node.SpecialNode;
import app.model.node.RangeNode;
import app.model.node.Group;
import app.model.node.ContentHelper;
import app.model.node.Metrics;
import app.model.node.Container2;
import app.model.node.Placeholder;
import app.model.node.NodeGroup;
import app.model.node.Holder;
import app.model.node.Resource;
import app.model.node.ElementNode;
import app.model.node.Pair;
import app.model.node.StyleHelper;
import app.model.node.TextContainer;
import app.model.node.Bindings;
import app.model.node.TextNode;
import app.model.node.ItemBase;
import app.model.node.Empty;
import app.model.node.Sequence;
import app.model.node.MultiSlot;
import app.model.node.ExtendedSlot;
import app.model.node.MeasuredNode;
import app.model.node.Flag;
import app.model.node.Slot;
import app.model.node.Handle;
import app.model.node.Label;
import app.model.node.Fallback;
import app.model.node.IndexedLabel;
import app.model.node.Toggle;
import app.model.node.LayoutNode;
import app.model.node.TreeWrapper;
import tree.node.TreeNode;
import app.arrays.dynamic.ReflectUtil;
import app.arrays.dynamic.RuntimeType;
import app.arrays.dynamic.ObjectChecks;
import app.drawing.tools.ChecksumException;
import app.drawing.tools.ArgumentException;
import app.drawing.tools.ArrowHeadTool;
import app.drawing.tools.LabelAction;
import app.drawing.tools.TextRuleHandler;
import app.drawing.tools.ArcMoveAction;
import app.drawing.tools.ShapeAction;
import app.drawing.tools.HeaderInfo;
import app.drawing.tools.ValueListHandler;
import app.drawing.tools.ChildrenAction;
import app.drawing.tools.BaseLayer;
import app.drawing.tools.ClipAction;
import app.drawing.tools.MediaRuleHandler;
import app.drawing.tools.MarkTool;
import app.drawing.tools.NoOpTool;
import app.drawing.tools.NoOpRuleHandler;
import app.drawing.tools.PdfDocumentContext;
import app.drawing.tools.MediaTypeHandler;
import app.drawing.tools.BlockRuleHandler;
import app.drawing.tools.ListValueHandler;
import app.drawing.tools.SingleValueHandler;
import app.drawing.tools.ScaleAction;
import app.drawing.tools.VisibilityAction;
import app.drawing.tools.ResetFlagHandler;
import app.drawing.tools.OffsetFollowAction;
import app.drawing.tools.GlyphRef;
import app.drawing.tools.ResetPositionAction;
import app.drawing.tools.Pivot;
import app.drawing.tools.DoubleLiteral;
import app.drawing.tools.UnmarkTool;
import app.drawing.tools.BaseHeader;
import app.dex.util.access.TypeUtil;
import app.scene.walk.ComponentWalker;
import app.scene.walk.TreeWalker;

/**
 * Lookup table from a node's element type to the walker type that renders it. Both keys and values
 * are RuntimeType values from TypeUtil.typeOf, so the map holds only types; walkers are built from them
 * on demand.
 */
public final class ElementHandlerMap {

    // element type -> type of the walker that renders it
    private static final IntMap<RuntimeType, RuntimeType> handlers
        = new IntMap<RuntimeType, RuntimeType>();

    static {
        // The map is filled only in this static block, when the class is first initialised;
        // nothing in this class writes to it afterwards. Each element type appears once as a key.
        // A node type with no entry here gets null from findHandler rather than a walker.
        // Record, which TagHandlerMap does build for draw:equation, is one such type.
        handlers.put(
            TypeUtil.typeOf(ItemBase.class),
            TypeUtil.typeOf(ComponentWalker.class));
        handlers.put(
            TypeUtil.typeOf(ContentHelper.class),
            TypeUtil.typeOf(TextRuleHandler.class));
        handlers.put(
            TypeUtil.typeOf(Sequence.class),
            TypeUtil.typeOf(BlockRuleHandler.class));
        handlers.put(
            TypeUtil.typeOf(Toggle.class),
            TypeUtil.typeOf(DoubleLiteral.class));
        handlers.put(
            TypeUtil.typeOf(Handle.class),
            TypeUtil.typeOf(OffsetFollowAction.class));
        handlers.put(
            TypeUtil.typeOf(ArrayHolder.class),
            TypeUtil.typeOf(ArgumentException.class));
        handlers.put(
            TypeUtil.typeOf(TreeWrapper.class),
            TypeUtil.typeOf(BaseHeader.class));
        handlers.put(
            TypeUtil.typeOf(Metrics.class),
            TypeUtil.typeOf(ShapeAction.class));
        handlers.put(
            TypeUtil.typeOf(Group.class),
            TypeUtil.typeOf(LabelAction.class));
        // Circles have no walker of their own and share the one used for ellipses.
        handlers.put(
            TypeUtil.typeOf(SpecialNode.class),
            TypeUtil.typeOf(ShapeAction.class));
        handlers.put(
            TypeUtil.typeOf(Flag.class),
            TypeUtil.typeOf(VisibilityAction.class));
        handlers.put(
            TypeUtil.typeOf(ElementNode.class),
            TypeUtil.typeOf(MarkTool.class));
        handlers.put(
            TypeUtil.typeOf(Slot.class),
            TypeUtil.typeOf(ResetFlagHandler.class));
        handlers.put(
            TypeUtil.typeOf(Holder.class),
            TypeUtil.typeOf(BaseLayer.class));
        handlers.put(
            TypeUtil.typeOf(Container2.class),
            TypeUtil.typeOf(HeaderInfo.class));
        handlers.put(
            TypeUtil.typeOf(LayoutNode.class),
            TypeUtil.typeOf(UnmarkTool.class));
        handlers.put(
            TypeUtil.typeOf(Pair.class),
            TypeUtil.typeOf(PdfDocumentContext.class));
        handlers.put(
            TypeUtil.typeOf(Placeholder.class),
            TypeUtil.typeOf(ValueListHandler.class));
        handlers.put(
            TypeUtil.typeOf(Resource.class),
            TypeUtil.typeOf(ClipAction.class));
        handlers.put(
            TypeUtil.typeOf(Fallback.class),
            TypeUtil.typeOf(ResetPositionAction.class));
        handlers.put(
            TypeUtil.typeOf(Empty.class),
            TypeUtil.typeOf(GlyphRef.class));
        handlers.put(
            TypeUtil.typeOf(Label.class),
            TypeUtil.typeOf(MediaRuleHandler.class));
        handlers.put(
            TypeUtil.typeOf(RangeNode.class),
            TypeUtil.typeOf(ArrowHeadTool.class));
        handlers.put(
            TypeUtil.typeOf(TextNode.class),
            TypeUtil.typeOf(MediaTypeHandler.class));
        handlers.put(
            TypeUtil.typeOf(MeasuredNode.class),
            TypeUtil.typeOf(ScaleAction.class));
        handlers.put(
            TypeUtil.typeOf(NodeGroup.class),
            TypeUtil.typeOf(ChildrenAction.class));
        handlers.put(
            TypeUtil.typeOf(StyleHelper.class),
            TypeUtil.typeOf(NoOpRuleHandler.class));
        handlers.put(
            TypeUtil.typeOf(TextContainer.class),
            TypeUtil.typeOf(NoOpTool.class));
        handlers.put(
            TypeUtil.typeOf(Bindings.class),
            TypeUtil.typeOf(ArcMoveAction.class));
        handlers.put(
            TypeUtil.typeOf(IndexedLabel.class),
            TypeUtil.typeOf(Pivot.class));
        handlers.put(
            TypeUtil.typeOf(MultiSlot.class),
            TypeUtil.typeOf(ListValueHandler.class));
        handlers.put(
            TypeUtil.typeOf(ExtendedSlot.class),
            TypeUtil.typeOf(SingleValueHandler.class));
        handlers.put(
            TypeUtil.typeOf(Base.class),
            TypeUtil.typeOf(ChecksumException.class));
    }

    // Creates the walker registered for the node's type, or null if there is none.
    public static TreeWalker findHandler(final TreeNode el) {
        // Lookup is keyed by the type ObjectChecks.classOf reports for the node, and that type is
        // resolved again on the next line. An unregistered type yields null, so callers must
        // handle a node that has no walker.
        if (!handlers.containsKey(ObjectChecks.classOf(el))) {
            return null;
        }

        // The registered walker type is passed to ReflectUtil with no further arguments. The cast
        // requires every value in the map to produce a TreeWalker. A value that does not fails
        // here with ClassCastException, not when it is registered.
        return (TreeWalker) ReflectUtil.invokeVarargs(handlers.get(ObjectChecks.classOf(el)));
    }

}
