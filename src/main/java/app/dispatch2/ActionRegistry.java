package app.dispatch2;

import app.mapping.IntMap;
import sim.entity.node.Bitmap2;
import sim.entity.node.Blank;
import sim.entity.node.Blob;
import sim.entity.node.BodyGroup;
import sim.entity.node.Bounds;
import sim.entity.node.Component;
import sim.entity.node.Counter;
import sim.entity.node.Dimension;
import sim.entity.node.EmptyEntity;
import sim.entity.node.Entity2;
import sim.entity.node.Filler;
import sim.entity.node.Folder;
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
import sim.entity.node.Spacer;
import sim.entity.node.Sprite;
import sim.entity.node.Stub;
import sim.entity.node.TargetHolder;
import sim.entity.node.Transform;
import app.dex.util.access.TypeUtil;
import app.imaging.engine.internal.formats.djvu.shapes.BoxAdapter;
import app.arrays.dynamic.ReflectUtil;
import app.arrays.dynamic.RuntimeType;

public class ActionRegistry {

    /**
     * Keyed by the integer code; several codes can share one type, so this table cannot be
     * inverted to recover a unique code.
     */
    private final IntMap<Integer, RuntimeType> entries = new IntMap<>();

    public ActionRegistry() {
        // 1700 is past the 400 boundary, so a default registry numbers the basic kinds 1 to 6.
        load(1700);
    }

    // Rebuilds the code-to-type table. From version 400 on, the basic entity
    // kinds are numbered from 1; earlier versions number them from 0.
    public final void load(final int version) {
        // Clearing first keeps a reload from mixing the two numberings: without it, load(300)
        // after load(1700) would leave code 6 mapped to Layer beside the new codes 0 to 5.
        entries.clear();
        entries.putEntry(1853059702, TypeUtil.typeOf(Gap.class));
        entries.putEntry(1734763373, TypeUtil.typeOf(Point2.class));
        // Two codes both yield Link here; Component has three codes and Dimension two, so distinct
        // codes can produce the same type.
        entries.putEntry(1684826470, TypeUtil.typeOf(Link.class));
        entries.putEntry(1819044198, TypeUtil.typeOf(Link.class));
        entries.putEntry(1819571567, TypeUtil.typeOf(Link2.class));
        entries.putEntry(1953657441, TypeUtil.typeOf(Component.class));
        entries.putEntry(2003989089, TypeUtil.typeOf(Component.class));
        entries.putEntry(2020766305, TypeUtil.typeOf(Component.class));
        entries.putEntry(2020565602, TypeUtil.typeOf(Bounds.class));
        entries.putEntry(1633972076, TypeUtil.typeOf(Dimension.class));
        entries.putEntry(1784835948, TypeUtil.typeOf(Dimension.class));
        entries.putEntry(1952739440, TypeUtil.typeOf(BodyGroup.class));
        entries.putEntry(1684435572, TypeUtil.typeOf(PointHolder.class));
        entries.putEntry(544238946, TypeUtil.typeOf(Bitmap2.class));
        entries.putEntry(1818850406, TypeUtil.typeOf(Group.class));
        entries.putEntry(1953394534, TypeUtil.typeOf(Label.class));
        entries.putEntry(1684959347, TypeUtil.typeOf(Counter.class));
        entries.putEntry(1953264755, TypeUtil.typeOf(Record.class));
        entries.putEntry(1836284020, TypeUtil.typeOf(RecordList.class));
        entries.putEntry(1952542838, TypeUtil.typeOf(Blob.class));
        entries.putEntry(1718644066, TypeUtil.typeOf(Pixmap.class));
        entries.putEntry(11000, TypeUtil.typeOf(Frame.class));
        entries.putEntry(1347635524, TypeUtil.typeOf(Stub.class));
        entries.putEntry(1936157798, TypeUtil.typeOf(EmptyEntity.class));
        entries.putEntry(1684235113, TypeUtil.typeOf(Spacer.class));
        entries.putEntry(1685681267, TypeUtil.typeOf(Blank.class));
        entries.putEntry(1635017845, TypeUtil.typeOf(Filler.class));
        entries.putEntry(1919183221, TypeUtil.typeOf(Folder.class));
        // Version 400 itself takes the 1-based numbering; only versions below it use 0 to 5.
        if (version >= 400) {
            entries.putEntry(1, TypeUtil.typeOf(Transform.class));
            entries.putEntry(2, TypeUtil.typeOf(Sensor.class));
            entries.putEntry(3, TypeUtil.typeOf(Picture.class));
            entries.putEntry(4, TypeUtil.typeOf(TargetHolder.class));
            entries.putEntry(5, TypeUtil.typeOf(BoxAdapter.class));
            entries.putEntry(6, TypeUtil.typeOf(Layer.class));
        } else {
            entries.putEntry(0, TypeUtil.typeOf(Transform.class));
            entries.putEntry(1, TypeUtil.typeOf(Sensor.class));
            entries.putEntry(2, TypeUtil.typeOf(Picture.class));
            entries.putEntry(3, TypeUtil.typeOf(TargetHolder.class));
            entries.putEntry(4, TypeUtil.typeOf(BoxAdapter.class));
            entries.putEntry(5, TypeUtil.typeOf(Layer.class));
        }
        // Mesh and Sprite keep codes 37 and 20 under both numberings, clear of the 0 to 6 range
        // the version switch uses.
        entries.putEntry(37, TypeUtil.typeOf(Mesh.class));
        entries.putEntry(20, TypeUtil.typeOf(Sprite.class));
    }

    // Creates an instance of the type registered for the code, or returns
    // null if none is registered.
    public final Entity2 find(final int code) {
        if (!entries.containsKey(code)) {
            return null;
        }
        final RuntimeType type = entries.getEntry(code);
        // Every registered type must be an Entity2, or this cast throws ClassCastException.
        return (Entity2) ReflectUtil.invokeVarargs(type);
    }

}
