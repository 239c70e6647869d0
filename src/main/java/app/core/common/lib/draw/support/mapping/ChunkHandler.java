/*
 * Maps node types to handler types in a fixed table that the static initializer fills once, and
 * resolve turns a tree node into a handler object. resolve looks up the node's runtime type in
 * that table and passes the mapped handler type to ReflectUtil.invokeVarargs. The table is
 * private, final and written only during class initialization, so every resolve call reads the
 * same twenty-five entries. Callers get null when no entry exists and must handle it.
 */
package app.core.common.lib.draw.support.mapping;

import app.draw.enhanced.LayerStripHandler;
import app.draw.enhanced.PathGeometryHandler;
import app.draw.enhanced.NamedShapeHandler;
import app.draw.enhanced.ShapeFinishHandler;
import app.draw.enhanced.SpacingHandler;
import app.draw.enhanced.PathHandler;
import app.draw.enhanced.ImageHandler;
import app.draw.enhanced.PieArcHandler;
import app.draw.enhanced.EnhancedPathImporter;
import app.draw.enhanced.ActionResetHandler;
import app.draw.enhanced.ArcRotationHandler;
import app.draw.enhanced.NameFormulaImporter;
import app.draw.enhanced.NoOpMarkupHandler;
import app.draw.enhanced.PositionHandler;
import app.draw.enhanced.TextSpaceHandler;
import app.draw.enhanced.ArcHandler;
import app.draw.enhanced.SizedPathHandler;
import app.draw.enhanced.CornerRadiusHandler;
import app.draw.enhanced.NoOpActionHandler;
import app.draw.enhanced.NoOpHandler;
import app.draw.enhanced.EmptyHandler;
import app.draw.enhanced.ShapeStub;
import app.draw.enhanced.TextBoxHandler;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.RuntimeType;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.ReflectUtil;
import app.model.node.Base;
import app.model.node.Bindings;
import app.model.node.Placeholder;
import app.model.node.Label;
import app.model.node.Empty;
import app.model.node.Metrics;
import app.model.node.Sequence;
import app.model.node.StyleHelper;
import app.model.node.NodeGroup;
import app.model.node.IndexedLabel;
import app.model.node.ItemBase;
import app.model.node.RangeNode;
import app.model.node.ContentHelper;
import app.model.node.TextContainer;
import app.model.node.MeasuredNode;
import app.model.node.SpecialNode;
import app.model.node.Container2;
import app.model.node.Pair;
import app.model.node.Resource;
import app.model.node.Fallback;
import app.model.node.Record;
import app.model.node.MultiSlot;
import app.model.node.ExtendedSlot;
import app.model.node.TextNode;

/**
 * Registry that maps node types to the handler types that process them.
 */
public final class ChunkHandler {

    /**
     * Lookup table: source node type to handler type.
     */
    private static final app.mapping.IntMap<RuntimeType, RuntimeType> classMap =
            new app.mapping.IntMap<>();

    static {
        // Both sides of every entry go through TypeUtil.typeOf, so the table holds RuntimeType
        // descriptors rather than raw Class objects. All twenty-five keys are distinct, so no
        // entry overwrites another and the order of these puts does not change the lookups. This
        // first value comes from a package other than app.draw.enhanced, but resolve still casts
        // whatever it produces to ObjectHandler.
        classMap.put(TypeUtil.typeOf(ui.style.StyleWrapper.class), TypeUtil.typeOf(lib.common.internal.metadata.MetadataWriter.class));
        classMap.put(TypeUtil.typeOf(ItemBase.class), TypeUtil.typeOf(NamedShapeHandler.class));
        classMap.put(TypeUtil.typeOf(ContentHelper.class), TypeUtil.typeOf(LayerStripHandler.class));
        classMap.put(TypeUtil.typeOf(Sequence.class), TypeUtil.typeOf(PathHandler.class));
        classMap.put(TypeUtil.typeOf(Container2.class), TypeUtil.typeOf(EnhancedPathImporter.class));
        classMap.put(TypeUtil.typeOf(Pair.class), TypeUtil.typeOf(PositionHandler.class));
        classMap.put(TypeUtil.typeOf(Placeholder.class), TypeUtil.typeOf(NoOpMarkupHandler.class));
        classMap.put(TypeUtil.typeOf(Resource.class), TypeUtil.typeOf(ImageHandler.class));
        classMap.put(TypeUtil.typeOf(Fallback.class), TypeUtil.typeOf(ShapeFinishHandler.class));
        classMap.put(TypeUtil.typeOf(Empty.class), TypeUtil.typeOf(ActionResetHandler.class));
        classMap.put(TypeUtil.typeOf(Label.class), TypeUtil.typeOf(TextSpaceHandler.class));
        classMap.put(TypeUtil.typeOf(Record.class), TypeUtil.typeOf(NameFormulaImporter.class));
        classMap.put(TypeUtil.typeOf(Metrics.class), TypeUtil.typeOf(ArcHandler.class));
        classMap.put(TypeUtil.typeOf(SpecialNode.class), TypeUtil.typeOf(PieArcHandler.class));
        classMap.put(TypeUtil.typeOf(RangeNode.class), TypeUtil.typeOf(PathGeometryHandler.class));
        classMap.put(TypeUtil.typeOf(NodeGroup.class), TypeUtil.typeOf(SizedPathHandler.class));
        classMap.put(TypeUtil.typeOf(MeasuredNode.class), TypeUtil.typeOf(CornerRadiusHandler.class));
        classMap.put(TypeUtil.typeOf(StyleHelper.class), TypeUtil.typeOf(NoOpActionHandler.class));
        classMap.put(TypeUtil.typeOf(TextContainer.class), TypeUtil.typeOf(NoOpHandler.class));
        // Base is registered as one key among the others and maps to EmptyHandler.
        classMap.put(TypeUtil.typeOf(Base.class), TypeUtil.typeOf(EmptyHandler.class));
        classMap.put(TypeUtil.typeOf(Bindings.class), TypeUtil.typeOf(ArcRotationHandler.class));
        classMap.put(TypeUtil.typeOf(IndexedLabel.class), TypeUtil.typeOf(SpacingHandler.class));
        classMap.put(TypeUtil.typeOf(MultiSlot.class), TypeUtil.typeOf(app.draw.enhanced.ScaleHandler.class));
        classMap.put(TypeUtil.typeOf(ExtendedSlot.class), TypeUtil.typeOf(ShapeStub.class));
        // Last registration; a node type added later needs its own put here, or resolve returns
        // null for it.
        classMap.put(TypeUtil.typeOf(TextNode.class), TypeUtil.typeOf(TextBoxHandler.class));
    }

    /**
     * Resolve the handler for a given tree node, via its runtime type.
     * Returns {@code null} if no handler is registered for the node's type.
     */
    public static app.draw.enhanced.ObjectHandler resolve(tree.node.TreeNode node) {
        // The field is final and never reassigned, so this local always refers to the single
        // shared table.
        app.mapping.IntMap<RuntimeType, RuntimeType> map = classMap;
        // The key is whatever ObjectChecks.classOf reports for the node. For example, a node whose
        // type is Pair passes this check and maps to PositionHandler, while a type with no entry
        // returns null here and never reaches invokeVarargs. classOf is called again on the next
        // line, so the check and the fetch use the same key only if it gives the same answer for
        // the same node.
        if (!map.containsKey(ObjectChecks.classOf(node))) return null;
        // The mapped handler type is the only argument to invokeVarargs, and its result is cast to
        // ObjectHandler. A result of any other type fails the cast with a ClassCastException at
        // run time.
        return (app.draw.enhanced.ObjectHandler)
                ReflectUtil.invokeVarargs(map.get(ObjectChecks.classOf(node)));
    }
}
