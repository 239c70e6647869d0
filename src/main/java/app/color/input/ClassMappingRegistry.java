/*
 * Builds a fixed table that pairs model value types with drawing command types, and uses it to
 * turn a value into a command object. A static initializer fills the shared static map once,
 * during class initialization, so every call to findMapping sees the complete table. findMapping
 * takes the runtime type of the given value and looks it up in that map. On a hit it creates an
 * instance of the paired command type through reflection and casts it to DrawCommand. A value
 * whose type has no entry gets a no-op renderer instead.
 */
package app.color.input;

import lib.common.model.TimedPair;
import lib.common.model.GridHolder;
import lib.common.model.ValueCounter;
import lib.common.model.ReferenceHolder;
import lib.common.model.EmptyRecord;
import lib.common.model.IntValue;
import lib.common.model.IntHolder;
import lib.common.model.ShortCell;
import lib.common.model.RefArrayHolder;
import lib.common.model.ReferenceRecord;
import lib.common.model.IntBox;
import lib.common.model.ShortSubRecord;
import lib.common.model.DualRefHolder;
import lib.common.model.PlainRecord;
import lib.common.model.IntWrapper;
import lib.common.model.ShortRecord3;
import lib.common.model.LabelRecord;
import lib.common.model.Counter;
import lib.common.model.Cell;
import lib.common.model.Range;
import lib.common.model.Tally;
import lib.common.model.SlotPair;
import lib.common.model.LevelRecord;
import lib.common.model.EmptyTable;
import lib.common.model.PriorityRecord;
import lib.common.model.PairLeaf;
import lib.common.model.Weight;
import lib.common.model.TableStub;
import lib.common.model.ChecksumRecord;
import lib.common.model.CellArray;
import lib.common.model.Range2;
import lib.common.model.Marker;
import lib.common.model.ExtendedRefHolder;
import lib.common.model.BoundCounter;
import lib.common.model.Multiplier;
import lib.common.model.Effect;
import lib.common.model.RowHandler;
import lib.common.model.LinkHolder;
import lib.common.model.BufferHolder;
import lib.common.model.Entity2;
import lib.common.model.ShortValueBox;
import lib.common.model.Selector2;
import lib.common.model.DelegatingIntHolder;
import lib.common.model.RecordHolder;
import lib.common.model.IntProperty;
import lib.common.model.IntSlot;
import lib.common.model.Counter2;
import lib.common.model.StateHolder;
import lib.common.model.CounterSubclass;
import lib.common.model.RecordData;
import lib.common.model.NestedValue;
import lib.common.model.VersionedRecord;
import lib.common.model.TableSpacer;
import lib.common.model.IntRange;
import lib.common.model.Quest;
import lib.common.model.ShortRecord2;
import lib.common.model.Grid2;
import lib.common.model.Timing;
import lib.common.model.IntCell;
import lib.common.model.AttributeRecord;
import lib.common.model.MixedRecord;
import lib.common.model.ExtendedCell;
import lib.common.model.NodeStats;
import lib.common.model.ShortRecord;
import lib.common.model.BufferRecord;
import lib.common.model.ObjectHolder;
import lib.common.model.PlainRecord2;
import lib.common.model.BaseValue;
import app.mapping.IntMap;
import app.arrays.dynamic.RuntimeType;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.ReflectUtil;
import app.dex.util.access.TypeUtil;
import app.render.commands.BaseRecord;
import app.render.commands.IntUtils;
import app.render.commands.FontNameComparator;
import app.render.commands.BaseLayer;
import app.render.commands.NumberFormatter;
import app.render.commands.GlyphRef;
import app.render.commands.DecimalRounder;
import app.render.commands.Blending;
import app.render.commands.Pivot;
import app.render.commands.WmfSetColorRenderer;
import app.render.commands.WmfSetBrushRenderer;
import app.render.commands.WmfDrawBitmapRenderer;
import app.render.commands.WmfSetFontRenderer;
import app.render.commands.WmfRestoreStateRenderer;
import app.render.commands.WmfTextOutRenderer;
import app.render.commands.ItemDropHandler;
import app.render.commands.ScriptRunHandler;
import app.render.commands.TextWriteHandler;
import app.render.commands.EventPostHandler;
import app.lib.graphics.metafile.render.core.commands.FrameFlags;
import app.lib.graphics.metafile.render.core.commands.FrameHeader;
import app.render.commands.ShapeGroupHandler;
import app.render.commands.ImageSourceHandler;
import app.render.commands.PixelBufferResizer;
import app.render.commands.RectDrawHandler;
import app.render.commands.ArrayDrawHandler;
import app.render.commands.PathDrawHandler;
import app.render.commands.TransformScaleHandler;
import app.render.commands.AlphaHandler;
import app.render.commands.ObjectRenderer;
import app.render.commands.ReferenceRenderer;
import app.render.commands.ShapeRenderer;
import app.render.commands.TextRenderer;
import app.render.commands.ArgumentException2;
import app.render.commands.IPAddress;
import app.render.commands.BitPackingWriter;
import app.render.commands.ItemRenderer;
import app.render.commands.ResourceLoadHandler;
import app.render.commands.WmfSelectPaletteRenderer;
import app.lib.graphics.metafile.render.core.commands.NullValueException;
import app.render.commands.ObjectDrawHandler;
import app.render.commands.StreamCloseHandler;
import app.render.commands.ValueWriteHandler;
import app.render.commands.WmfInvertRegionRenderer;
import app.render.commands.WmfExtTextOutRenderer;
import app.render.commands.ShapeDrawHandler;
import app.lib.graphics.metafile.render.core.commands.Settings;
import app.render.commands.WmfBitBltRenderer;
import app.render.commands.BitmapEncodeHandler;
import app.render.commands.ListUpdateHandler;
import app.render.commands.WmfEmptyRenderer;
import app.render.commands.NoOpHandler;
import app.render.commands.DrawCommand;
import app.render.commands.WmfNoOpRenderer;

/**
 * All state and behaviour are static, and the class is final, so it cannot be extended and callers
 * use it through the class name. Because mappings is public, code elsewhere can also read it or
 * add pairs with put, and findMapping will then construct those added types as well, under the
 * same DrawCommand rule as the entries below.
 */
public final class ClassMappingRegistry {

    // Maps each model type to the type of the command that handles it.
    public static final IntMap<RuntimeType, RuntimeType> mappings = new IntMap<>();

    static {
        // The JVM runs these puts once, during class initialization and before findMapping can
        // execute. This value is app.render.commands.BaseRecord, the imported name.
        // lib.common.model.BaseRecord is a different class with the same simple name and is the
        // key of the last entry, so it must stay fully qualified there, because importing it as
        // well would clash with this import.
        mappings.put(TypeUtil.typeOf(LabelRecord.class), TypeUtil.typeOf(BaseRecord.class));
        mappings.put(TypeUtil.typeOf(TableStub.class), TypeUtil.typeOf(FontNameComparator.class));
        mappings.put(TypeUtil.typeOf(ExtendedRefHolder.class), TypeUtil.typeOf(Blending.class));
        // PriorityCommand is not in the import list, so it is written with its package. A
        // qualified name and an import refer to the same class, so either spelling yields the same
        // RuntimeType.
        mappings.put(TypeUtil.typeOf(PriorityRecord.class), TypeUtil.typeOf(app.render.commands.PriorityCommand.class));
        mappings.put(TypeUtil.typeOf(LevelRecord.class), TypeUtil.typeOf(ImageSourceHandler.class));
        mappings.put(TypeUtil.typeOf(ShortCell.class), TypeUtil.typeOf(ShapeRenderer.class));
        // Sequence is qualified the same way on the key side. Every key comes from
        // lib.common.model, and every value comes from one of the two command packages.
        mappings.put(TypeUtil.typeOf(lib.common.model.Sequence.class), TypeUtil.typeOf(GlyphRef.class));
        mappings.put(TypeUtil.typeOf(ChecksumRecord.class), TypeUtil.typeOf(ReferenceRenderer.class));
        // Command types come from app.render.commands and from
        // app.lib.graphics.metafile.render.core.commands. FontSizeCommand is from the second
        // package and, like the other unimported types, is named in full.
        mappings.put(TypeUtil.typeOf(Counter.class), TypeUtil.typeOf(app.lib.graphics.metafile.render.core.commands.FontSizeCommand.class));
        mappings.put(TypeUtil.typeOf(RowHandler.class), TypeUtil.typeOf(DecimalRounder.class));
        mappings.put(TypeUtil.typeOf(LinkHolder.class), TypeUtil.typeOf(WmfTextOutRenderer.class));
        mappings.put(TypeUtil.typeOf(BufferHolder.class), TypeUtil.typeOf(app.render.commands.BufferCommand.class));
        mappings.put(TypeUtil.typeOf(Entity2.class), TypeUtil.typeOf(app.render.commands.EntityCommand.class));
        mappings.put(TypeUtil.typeOf(CellArray.class), TypeUtil.typeOf(app.render.commands.PolygonCommand.class));
        mappings.put(TypeUtil.typeOf(GridHolder.class), TypeUtil.typeOf(app.render.commands.GridCommand.class));
        mappings.put(TypeUtil.typeOf(RefArrayHolder.class), TypeUtil.typeOf(ArrayDrawHandler.class));
        mappings.put(TypeUtil.typeOf(Effect.class), TypeUtil.typeOf(WmfSetFontRenderer.class));
        mappings.put(TypeUtil.typeOf(lib.common.model.TableLeaf.class), TypeUtil.typeOf(app.render.commands.WmfSetOriginRenderer.class));
        mappings.put(TypeUtil.typeOf(EmptyRecord.class), TypeUtil.typeOf(WmfRestoreStateRenderer.class));
        // Whatever type is placed on the value side, findMapping casts the object built from it to
        // DrawCommand, so each registered value type must produce a DrawCommand instance or that
        // cast throws ClassCastException.
        mappings.put(TypeUtil.typeOf(ShortValueBox.class), TypeUtil.typeOf(ArgumentException2.class));
        mappings.put(TypeUtil.typeOf(Selector2.class), TypeUtil.typeOf(app.render.commands.CursorCommand.class));
        mappings.put(TypeUtil.typeOf(BoundCounter.class), TypeUtil.typeOf(app.render.commands.BoundCounterCommand.class));
        mappings.put(TypeUtil.typeOf(DelegatingIntHolder.class), TypeUtil.typeOf(IPAddress.class));
        mappings.put(TypeUtil.typeOf(RecordHolder.class), TypeUtil.typeOf(RectDrawHandler.class));
        mappings.put(TypeUtil.typeOf(IntProperty.class), TypeUtil.typeOf(WmfSetColorRenderer.class));
        mappings.put(TypeUtil.typeOf(PlainRecord.class), TypeUtil.typeOf(BitPackingWriter.class));
        mappings.put(TypeUtil.typeOf(IntSlot.class), TypeUtil.typeOf(ShapeGroupHandler.class));
        mappings.put(TypeUtil.typeOf(Range2.class), TypeUtil.typeOf(FrameHeader.class));
        mappings.put(TypeUtil.typeOf(Weight.class), TypeUtil.typeOf(WmfSetBrushRenderer.class));
        mappings.put(TypeUtil.typeOf(Counter2.class), TypeUtil.typeOf(Pivot.class));
        mappings.put(TypeUtil.typeOf(StateHolder.class), TypeUtil.typeOf(app.render.commands.ArgumentException.class));
        mappings.put(TypeUtil.typeOf(CounterSubclass.class), TypeUtil.typeOf(TextWriteHandler.class));
        mappings.put(TypeUtil.typeOf(RecordData.class), TypeUtil.typeOf(EventPostHandler.class));
        mappings.put(TypeUtil.typeOf(NestedValue.class), TypeUtil.typeOf(FrameFlags.class));
        mappings.put(TypeUtil.typeOf(ValueCounter.class), TypeUtil.typeOf(ItemRenderer.class));
        mappings.put(TypeUtil.typeOf(IntWrapper.class), TypeUtil.typeOf(PixelBufferResizer.class));
        mappings.put(TypeUtil.typeOf(VersionedRecord.class), TypeUtil.typeOf(WmfDrawBitmapRenderer.class));
        mappings.put(TypeUtil.typeOf(Tally.class), TypeUtil.typeOf(ItemDropHandler.class));
        mappings.put(TypeUtil.typeOf(ReferenceRecord.class), TypeUtil.typeOf(app.render.commands.ReferenceCommand.class));
        mappings.put(TypeUtil.typeOf(TableSpacer.class), TypeUtil.typeOf(app.lib.graphics.metafile.render.core.commands.SpacerCommand.class));
        mappings.put(TypeUtil.typeOf(IntRange.class), TypeUtil.typeOf(ResourceLoadHandler.class));
        mappings.put(TypeUtil.typeOf(Multiplier.class), TypeUtil.typeOf(AlphaHandler.class));
        mappings.put(TypeUtil.typeOf(EmptyTable.class), TypeUtil.typeOf(PathDrawHandler.class));
        mappings.put(TypeUtil.typeOf(ReferenceHolder.class), TypeUtil.typeOf(WmfSelectPaletteRenderer.class));
        mappings.put(TypeUtil.typeOf(Quest.class), TypeUtil.typeOf(IntUtils.class));
        mappings.put(TypeUtil.typeOf(ShortRecord2.class), TypeUtil.typeOf(app.render.commands.ScaleCommand.class));
        mappings.put(TypeUtil.typeOf(ShortSubRecord.class), TypeUtil.typeOf(TransformScaleHandler.class));
        mappings.put(TypeUtil.typeOf(PairLeaf.class), TypeUtil.typeOf(NullValueException.class));
        mappings.put(TypeUtil.typeOf(Grid2.class), TypeUtil.typeOf(app.lib.graphics.metafile.render.core.commands.FloodFillCommand.class));
        mappings.put(TypeUtil.typeOf(Timing.class), TypeUtil.typeOf(ObjectDrawHandler.class));
        mappings.put(TypeUtil.typeOf(IntCell.class), TypeUtil.typeOf(StreamCloseHandler.class));
        mappings.put(TypeUtil.typeOf(Marker.class), TypeUtil.typeOf(NumberFormatter.class));
        mappings.put(TypeUtil.typeOf(AttributeRecord.class), TypeUtil.typeOf(app.lib.graphics.metafile.render.core.commands.ExtFloodFillCommand.class));
        mappings.put(TypeUtil.typeOf(IntValue.class), TypeUtil.typeOf(ObjectRenderer.class));
        mappings.put(TypeUtil.typeOf(Range.class), TypeUtil.typeOf(BaseLayer.class));
        mappings.put(TypeUtil.typeOf(MixedRecord.class), TypeUtil.typeOf(app.lib.graphics.metafile.render.core.commands.PatBltCommand.class));
        mappings.put(TypeUtil.typeOf(SlotPair.class), TypeUtil.typeOf(ValueWriteHandler.class));
        mappings.put(TypeUtil.typeOf(Cell.class), TypeUtil.typeOf(app.lib.graphics.metafile.render.core.commands.ShapeCommand.class));
        mappings.put(TypeUtil.typeOf(IntBox.class), TypeUtil.typeOf(WmfInvertRegionRenderer.class));
        mappings.put(TypeUtil.typeOf(IntHolder.class), TypeUtil.typeOf(ScriptRunHandler.class));
        mappings.put(TypeUtil.typeOf(TimedPair.class), TypeUtil.typeOf(app.render.commands.PolylineCommand.class));
        mappings.put(TypeUtil.typeOf(DualRefHolder.class), TypeUtil.typeOf(WmfExtTextOutRenderer.class));
        mappings.put(TypeUtil.typeOf(ExtendedCell.class), TypeUtil.typeOf(ShapeDrawHandler.class));
        mappings.put(TypeUtil.typeOf(NodeStats.class), TypeUtil.typeOf(Settings.class));
        mappings.put(TypeUtil.typeOf(ShortRecord.class), TypeUtil.typeOf(WmfBitBltRenderer.class));
        // TextRenderer is also imported, so this qualified spelling names that same class.
        mappings.put(TypeUtil.typeOf(ShortRecord3.class), TypeUtil.typeOf(app.render.commands.TextRenderer.class));
        mappings.put(TypeUtil.typeOf(BufferRecord.class), TypeUtil.typeOf(BitmapEncodeHandler.class));
        mappings.put(TypeUtil.typeOf(ObjectHolder.class), TypeUtil.typeOf(ListUpdateHandler.class));
        // Counting the entry below, the table holds seventy pairs and no key type is repeated. No
        // put therefore competes with an earlier one for the same key, and the order of these
        // lines has no effect on lookups.
        mappings.put(TypeUtil.typeOf(PlainRecord2.class), TypeUtil.typeOf(WmfEmptyRenderer.class));
        // The end-of-file record gets its own NoOpHandler entry. That is a different type from the
        // WmfNoOpRenderer that findMapping returns for unregistered types, so these values
        // never reach that fallback.
        mappings.put(TypeUtil.typeOf(lib.common.model.BaseRecord.class), TypeUtil.typeOf(NoOpHandler.class));
    }

    // Creates the command registered for the value's type, or a no-op command if none is registered.
    public static DrawCommand findMapping(BaseValue value) {
        // classOf supplies the lookup key, so a hit depends on it returning a RuntimeType equal to
        // the one typeOf produced at registration. It is called again on the next line, so both
        // calls must give the same type for the same value. The containsKey check comes first so
        // that get and invokeVarargs run only for registered types. invokeVarargs receives only
        // the command type and no further arguments, so the value itself is not handed to the new
        // command. Example: if the value's class is Weight, the key matches, WmfSetBrushRenderer's
        // type is passed to invokeVarargs, and the new object is returned as a DrawCommand.
        if (mappings.containsKey(ObjectChecks.classOf(value)))
            return (DrawCommand) ReflectUtil.invokeVarargs(mappings.get(ObjectChecks.classOf(value)));
        // This line runs when the value's type is missing from the table. A new WmfNoOpRenderer is
        // built on each such call, so this branch never returns null and each miss gets its own
        // object rather than a shared one.
        return new WmfNoOpRenderer();
    }
}
