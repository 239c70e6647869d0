package app.binary.codec;

import app.exceptions.NotSupportedException;
import lib.common.internal.codec.BridgeBase;
import lib.common.internal.codec.ObjectRecordHandler;
import lib.common.internal.codec.AlternateChannelCodec;
import lib.common.internal.codec.BlockDataCodec;
import lib.common.internal.codec.BrushRecordHandler;
import lib.common.internal.codec.BytesHandler;
import lib.common.internal.codec.ChannelStatusCodec;
import lib.common.internal.codec.CompositeRecordHandler;
import lib.common.internal.codec.CounterCodec;
import lib.common.internal.codec.EntryAdapter;
import lib.common.internal.codec.ExtendedHandler;
import lib.common.internal.codec.FlagCodec;
import lib.common.internal.codec.FlaggedByteHandler;
import lib.common.internal.codec.FloatCodec;
import lib.common.internal.codec.HandleAdapter;
import lib.common.internal.codec.HeaderCodec;
import lib.common.internal.codec.IdCodec;
import lib.common.internal.codec.LabelRecordHandler;
import lib.common.internal.codec.LayoutCodec;
import lib.common.internal.codec.LeafCodec;
import lib.common.internal.codec.LengthFormatter;
import lib.common.internal.codec.LengthGatedHandler;
import lib.common.internal.codec.LengthPrefixedHandler;
import lib.common.internal.codec.LinkHandler;
import lib.common.internal.codec.LongCodec;
import lib.common.internal.codec.ModelAdapter;
import lib.common.internal.codec.NoOpHandler;
import lib.common.internal.codec.NoOpHandler2;
import lib.common.internal.codec.NodeCodec;
import lib.common.internal.codec.ObjectDataHandler;
import lib.common.internal.codec.ObjectRecordHandler2;
import lib.common.internal.codec.PaddingCodec;
import lib.common.internal.codec.PairFieldHandler;
import lib.common.internal.codec.PaletteHandler;
import lib.common.internal.codec.PointArrayRecord;
import lib.common.internal.codec.PolyFillModeRecord;
import lib.common.internal.codec.PolyPolygonRecord;
import lib.common.internal.codec.PositionHandler;
import lib.common.internal.codec.RecordHandler;
import lib.common.internal.codec.RecordTableHandler;
import lib.common.internal.codec.RectHandler;
import lib.common.internal.codec.RectHandler2;
import lib.common.internal.codec.RectRecordHandler;
import lib.common.internal.codec.ReferenceCodec;
import lib.common.internal.codec.SectionAdapter;
import lib.common.internal.codec.ShortArrayCodec;
import lib.common.internal.codec.ShortCodec;
import lib.common.internal.codec.ShortValueHandler;
import lib.common.internal.codec.SimpleValueCodec;
import lib.common.internal.codec.SimpleValueHandler;
import lib.common.internal.codec.SimpleValueHandler2;
import lib.common.internal.codec.SingleByteCodec;
import lib.common.internal.codec.SingleSetHandler;
import lib.common.internal.codec.SingleValueHandler;
import lib.common.internal.codec.SingleValueRecordHandler;
import lib.common.internal.codec.SkipCodec;
import lib.common.internal.codec.SkipHandler;
import lib.common.internal.codec.SlotAdapter;
import lib.common.internal.codec.StyleCodec;
import lib.common.internal.codec.SubHeaderHandler;
import lib.common.internal.codec.UnsupportedHandler;
import lib.common.internal.codec.ValueCodec;
import lib.common.internal.codec.ValueHandler;
import lib.common.internal.codec.ViewportRecordHandler;
import lib.common.model.BaseValue;
import lib.common.model.TimedValue;
import lib.common.model.AttributeRecord;
import lib.common.model.BaseRecord;
import lib.common.model.BoundCounter;
import lib.common.model.BufferHolder;
import lib.common.model.BufferRecord;
import lib.common.model.Cell;
import lib.common.model.ChecksumRecord;
import lib.common.model.Counter;
import lib.common.model.Counter2;
import lib.common.model.CounterSubclass;
import lib.common.model.DelegatingIntHolder;
import lib.common.model.DualRefHolder;
import lib.common.model.Effect;
import lib.common.model.EmptyRecord;
import lib.common.model.Entity2;
import lib.common.model.ExtendedCell;
import lib.common.model.ExtendedRefHolder;
import lib.common.model.Grid2;
import lib.common.model.GridHolder;
import lib.common.model.IntBox;
import lib.common.model.IntCell;
import lib.common.model.IntHolder;
import lib.common.model.IntProperty;
import lib.common.model.IntRange;
import lib.common.model.IntSlot;
import lib.common.model.IntValue;
import lib.common.model.IntWrapper;
import lib.common.model.LabelRecord;
import lib.common.model.LevelRecord;
import lib.common.model.LinkHolder;
import lib.common.model.Marker;
import lib.common.model.MixedRecord;
import lib.common.model.Multiplier;
import lib.common.model.ObjectHolder;
import lib.common.model.PairLeaf;
import lib.common.model.PlainEntry;
import lib.common.model.PlainRecord;
import lib.common.model.PlainRecord2;
import lib.common.model.Range;
import lib.common.model.Range2;
import lib.common.model.RecordData;
import lib.common.model.RecordHolder;
import lib.common.model.RefArrayHolder;
import lib.common.model.ReferenceHolder;
import lib.common.model.ReferenceRecord;
import lib.common.model.RowHandler;
import lib.common.model.Selector2;
import lib.common.model.Sequence;
import lib.common.model.ShortRecord2;
import lib.common.model.ShortRecord3;
import lib.common.model.ShortSubRecord;
import lib.common.model.ShortValueBox;
import lib.common.model.SlotPair;
import lib.common.model.StateHolder;
import lib.common.model.TableSpacer;
import lib.common.model.TableStub;
import lib.common.model.Tally;
import lib.common.model.Tally2;
import lib.common.model.TimedPair;
import lib.common.model.Timing;
import lib.common.model.ValueCounter;
import lib.common.model.VersionedRecord;
import lib.common.model.Weight;

import java.util.HashMap;
import java.util.Map;

/**
 * The codec of each record type, looked up by the record's exact runtime class. One codec
 * instance serves every record of its type; the codecs keep no state between records.
 */
public final class ConverterRegistry {

    private static final Map<Class<?>, BridgeBase> converters = new HashMap<Class<?>, BridgeBase>();

    static {
        converters.put(Tally.class, new ShortCodec());
        converters.put(Counter2.class, new LengthGatedHandler());
        converters.put(Sequence.class, new LengthPrefixedHandler());
        converters.put(Marker.class, new FlaggedByteHandler());
        converters.put(Selector2.class, new RectHandler());
        converters.put(StateHolder.class, new PolyFillModeRecord());
        converters.put(ValueCounter.class, new LengthFormatter());
        converters.put(ReferenceRecord.class, new LinkHandler());
        converters.put(IntBox.class, new FloatCodec());
        converters.put(DualRefHolder.class, new PositionHandler());
        converters.put(IntWrapper.class, new SimpleValueHandler());
        converters.put(PlainEntry.class, new SkipHandler());
        converters.put(MixedRecord.class, new ValueHandler());
        converters.put(TableStub.class, new PointArrayRecord());
        converters.put(IntRange.class, new PairFieldHandler());
        converters.put(GridHolder.class, new PolyPolygonRecord());
        converters.put(ShortValueBox.class, new LongCodec());
        converters.put(RefArrayHolder.class, new BytesHandler());
        converters.put(IntSlot.class, new UnsupportedHandler());
        converters.put(PlainRecord2.class, new PaddingCodec());
        converters.put(Counter.class, new SkipCodec());
        converters.put(BoundCounter.class, new SingleValueHandler());
        converters.put(Cell.class, new RecordHandler());
        converters.put(Multiplier.class, new ShortValueHandler());
        converters.put(Tally2.class, new SingleSetHandler());
        converters.put(LinkHolder.class, new LeafCodec());
        converters.put(BufferHolder.class, new HeaderCodec());
        converters.put(Entity2.class, new EntryAdapter());
        converters.put(BufferRecord.class, new BlockDataCodec());
        converters.put(VersionedRecord.class, new ExtendedHandler());
        converters.put(ObjectHolder.class, new NodeCodec());
        converters.put(RecordHolder.class, new PaletteHandler());
        converters.put(BaseRecord.class, new NoOpHandler2());
        // The record handlers built on ObjectRecordHandler read and write through the same two
        // calls as a BridgeBase.
        converters.put(SlotPair.class, handOn(new AlternateChannelCodec()));
        converters.put(AttributeRecord.class, handOn(new BrushRecordHandler()));
        converters.put(TimedPair.class, handOn(new ChannelStatusCodec()));
        converters.put(RecordData.class, handOn(new CompositeRecordHandler()));
        converters.put(CounterSubclass.class, handOn(new CounterCodec()));
        converters.put(ReferenceHolder.class, handOn(new FlagCodec()));
        converters.put(PairLeaf.class, handOn(new HandleAdapter()));
        converters.put(IntHolder.class, handOn(new IdCodec()));
        converters.put(LabelRecord.class, handOn(new LabelRecordHandler()));
        converters.put(Timing.class, handOn(new LayoutCodec()));
        converters.put(ShortRecord3.class, handOn(new ModelAdapter()));
        converters.put(EmptyRecord.class, handOn(new NoOpHandler()));
        converters.put(PlainRecord.class, handOn(new NoOpHandler()));
        converters.put(LevelRecord.class, handOn(new ObjectDataHandler()));
        converters.put(IntCell.class, handOn(new ObjectRecordHandler2()));
        converters.put(RowHandler.class, handOn(new RecordTableHandler()));
        converters.put(Grid2.class, handOn(new RectHandler2()));
        converters.put(ShortRecord2.class, handOn(new RectRecordHandler()));
        converters.put(DelegatingIntHolder.class, handOn(new ReferenceCodec()));
        converters.put(IntValue.class, handOn(new SectionAdapter()));
        converters.put(ShortSubRecord.class, handOn(new ShortArrayCodec()));
        converters.put(Effect.class, handOn(new SimpleValueCodec()));
        converters.put(IntProperty.class, handOn(new SimpleValueHandler2()));
        converters.put(ChecksumRecord.class, handOn(new SingleByteCodec()));
        converters.put(ExtendedRefHolder.class, handOn(new SingleValueRecordHandler()));
        converters.put(Range2.class, handOn(new SlotAdapter()));
        converters.put(ExtendedCell.class, handOn(new StyleCodec()));
        converters.put(Weight.class, handOn(new SubHeaderHandler()));
        converters.put(TableSpacer.class, handOn(new ValueCodec()));
        converters.put(Range.class, handOn(new ViewportRecordHandler()));
    }

    private ConverterRegistry() {
    }

    private static BridgeBase handOn(final ObjectRecordHandler handler) {
        return new BridgeBase() {
            @Override
            public void readRecord(BaseValue value, BinaryReader reader, TimedValue header) {
                handler.readRecord(value, reader, header);
            }

            @Override
            public void writeRecord(BaseValue value, RecordWriter writer) {
                handler.writeRecord(value, writer);
            }
        };
    }

    /**
     * The codec that reads and writes the record. A record type without a codec throws.
     */
    public static BridgeBase findConverter(BaseValue record) {
        BridgeBase converter = converters.get(record.getClass());
        if (converter == null) {
            throw new NotSupportedException("No codec for the record type " + record.getClass().getName() + ".");
        }
        return converter;
    }
}
