package app.dispatch2;

import app.mapping.IntMap;
import sim.entity.node.Bitmap2;
import sim.entity.node.Blob;
import sim.entity.node.BodyGroup;
import sim.entity.node.Bounds;
import sim.entity.node.Component;
import sim.entity.node.Counter;
import sim.entity.node.Dimension;
import sim.entity.node.Entity2;
import sim.entity.node.Frame;
import sim.entity.node.Gap;
import sim.entity.node.Group;
import sim.entity.node.Label;
import sim.entity.node.Layer;
import sim.entity.node.Link;
import sim.entity.node.Link2;
import sim.entity.node.Mesh;
import sim.entity.node.Picture;
import sim.entity.node.Pixmap;
import sim.entity.node.Point2;
import sim.entity.node.PointHolder;
import sim.entity.node.Record;
import sim.entity.node.RecordList;
import sim.entity.node.Sensor;
import sim.entity.node.Sprite;
import sim.entity.node.TargetHolder;
import sim.entity.node.Transform;
import app.dex.util.access.TypeUtil;
import app.imaging.engine.internal.formats.djvu.shapes.BoxAdapter;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.ReflectUtil;
import app.arrays.dynamic.RuntimeType;
import app.net.handlers.ArrayRecordHandler;
import app.net.handlers.ArrayStateHandler;
import app.net.handlers.BoundsOpHandler;
import app.net.handlers.CalibrationDecoder;
import app.net.handlers.CellRecordHandler;
import app.net.handlers.CharsetDecoder2;
import app.net.handlers.ChunkArrayHandler;
import app.net.handlers.ChunkHandler;
import app.net.handlers.EmptyCheckHandler;
import app.net.handlers.EntityStateHandler;
import app.net.handlers.ImageDataHandler;
import app.net.handlers.LayerOpHandler;
import app.net.handlers.ListHeadInsertHandler;
import app.net.handlers.ListRecordHandler;
import app.net.handlers.MatrixOpHandler;
import app.net.handlers.MetadataHandler;
import app.net.handlers.NoOpDecoder;
import app.net.handlers.PacketHandler;
import app.net.handlers.PointAppendHandler;
import app.net.handlers.PointArrayOpHandler;
import app.net.handlers.PositionHandler;
import app.net.handlers.RectRecordHandler;
import app.net.handlers.ResourceOpHandler;
import app.net.handlers.SectionHeaderHandler;
import app.net.handlers.StyleOpHandler;
import app.net.handlers.TextRunReader;
import app.net.handlers.VectorHandler;

// Maps each entity type to the handler type that is created for it.
public final class ReverseRegistry {

    /**
     * Filled once when the class loads, with one handler per entity type. A type that
     * ActionRegistry reaches through several codes still gets a single handler, so a Link made
     * from either of its codes gets CellRecordHandler.
     */
    public static final IntMap<RuntimeType, RuntimeType> mappings = new IntMap<>();

    static {
        // Keys are types rather than codes, so the version-dependent numbering in ActionRegistry
        // does not matter here: Transform gets EntityStateHandler whether it was created from code
        // 0 or code 1.
        mappings.putEntry(TypeUtil.typeOf(Gap.class), TypeUtil.typeOf(MetadataHandler.class));
        mappings.putEntry(TypeUtil.typeOf(Point2.class), TypeUtil.typeOf(PositionHandler.class));
        mappings.putEntry(TypeUtil.typeOf(Link.class), TypeUtil.typeOf(CellRecordHandler.class));
        mappings.putEntry(TypeUtil.typeOf(Link2.class), TypeUtil.typeOf(StyleOpHandler.class));
        mappings.putEntry(TypeUtil.typeOf(Record.class), TypeUtil.typeOf(ChunkHandler.class));
        mappings.putEntry(TypeUtil.typeOf(Component.class), TypeUtil.typeOf(NoOpDecoder.class));
        mappings.putEntry(TypeUtil.typeOf(Bounds.class), TypeUtil.typeOf(VectorHandler.class));
        mappings.putEntry(TypeUtil.typeOf(Dimension.class), TypeUtil.typeOf(LayerOpHandler.class));
        mappings.putEntry(TypeUtil.typeOf(BodyGroup.class), TypeUtil.typeOf(PointArrayOpHandler.class));
        mappings.putEntry(TypeUtil.typeOf(PointHolder.class), TypeUtil.typeOf(CalibrationDecoder.class));
        mappings.putEntry(TypeUtil.typeOf(Sensor.class), TypeUtil.typeOf(BoundsOpHandler.class));
        mappings.putEntry(TypeUtil.typeOf(Transform.class), TypeUtil.typeOf(EntityStateHandler.class));
        mappings.putEntry(TypeUtil.typeOf(Picture.class), TypeUtil.typeOf(ChunkArrayHandler.class));
        mappings.putEntry(TypeUtil.typeOf(Mesh.class), TypeUtil.typeOf(ArrayRecordHandler.class));
        mappings.putEntry(TypeUtil.typeOf(Sprite.class), TypeUtil.typeOf(ListRecordHandler.class));
        mappings.putEntry(TypeUtil.typeOf(Bitmap2.class), TypeUtil.typeOf(ImageDataHandler.class));
        mappings.putEntry(TypeUtil.typeOf(BoxAdapter.class), TypeUtil.typeOf(ArrayStateHandler.class));
        mappings.putEntry(TypeUtil.typeOf(RecordList.class), TypeUtil.typeOf(TextRunReader.class));
        mappings.putEntry(TypeUtil.typeOf(TargetHolder.class), TypeUtil.typeOf(PointAppendHandler.class));
        mappings.putEntry(TypeUtil.typeOf(Layer.class), TypeUtil.typeOf(EmptyCheckHandler.class));
        mappings.putEntry(TypeUtil.typeOf(Label.class), TypeUtil.typeOf(CharsetDecoder2.class));
        mappings.putEntry(TypeUtil.typeOf(Counter.class), TypeUtil.typeOf(ListHeadInsertHandler.class));
        mappings.putEntry(TypeUtil.typeOf(Group.class), TypeUtil.typeOf(RectRecordHandler.class));
        mappings.putEntry(TypeUtil.typeOf(Pixmap.class), TypeUtil.typeOf(SectionHeaderHandler.class));
        mappings.putEntry(TypeUtil.typeOf(Blob.class), TypeUtil.typeOf(ResourceOpHandler.class));
        mappings.putEntry(TypeUtil.typeOf(Frame.class), TypeUtil.typeOf(MatrixOpHandler.class));
    }

    // Creates a handler for the entity's runtime type, or returns null if
    // none is registered for it.
    public static PacketHandler lookup(Entity2 entity) {
        // The raw view drops the generic types, which is why the value from getEntry needs the
        // explicit casts below.
        IntMap table = mappings;
        // Types that ActionRegistry can create but that have no entry here, namely EmptyEntity,
        // Stub, Spacer, Blank, Filler and Folder, end in this branch and give null.
        if (!table.containsKey(ObjectChecks.classOf(entity))) {
            return null;
        }
        // Every registered handler type must implement PacketHandler, or this cast throws
        // ClassCastException.
        return (PacketHandler) ReflectUtil.invokeVarargs((RuntimeType) table.getEntry(ObjectChecks.classOf(entity)));
    }

}
