package app.binary.codec;

import app.exceptions.NotSupportedException;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.BridgeBase;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.ObjectRecordHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.AlternateChannelCodec;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.BlockDataCodec;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.BrushRecordHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.BytesHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.ChannelStatusCodec;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.CompositeRecordHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.CounterCodec;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.EntryAdapter;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.ExtendedHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.FlagCodec;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.FlaggedByteHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.FloatCodec;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.HandleAdapter;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.HeaderCodec;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.IdCodec;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.LabelRecordHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.LayoutCodec;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.LeafCodec;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.LengthFormatter;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.LengthGatedHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.LengthPrefixedHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.LinkHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.LongCodec;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.ModelAdapter;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.NoOpHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.NoOpHandler2;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.NodeCodec;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.ObjectDataHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.ObjectRecordHandler2;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.PaddingCodec;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.PairFieldHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.PaletteHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.PointArrayRecord;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.PolyFillModeRecord;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.PolyPolygonRecord;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.PositionHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.RecordHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.RecordTableHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.RectHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.RectHandler2;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.RectRecordHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.ReferenceCodec;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.SectionAdapter;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.ShortArrayCodec;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.ShortCodec;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.ShortValueHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.SimpleValueCodec;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.SimpleValueHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.SimpleValueHandler2;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.SingleByteCodec;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.SingleSetHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.SingleValueHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.SingleValueRecordHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.SkipCodec;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.SkipHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.SlotAdapter;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.StyleCodec;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.SubHeaderHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.UnsupportedHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.ValueCodec;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.ValueHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.ViewportRecordHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.BaseValue;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.TimedValue;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.AttributeRecord;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.BaseRecord;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.BoundCounter;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.BufferHolder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.BufferRecord;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.Cell;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.ChecksumRecord;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.Counter;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.Counter2;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.CounterSubclass;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.DelegatingIntHolder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.DualRefHolder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.Effect;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.EmptyRecord;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.Entity2;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.ExtendedCell;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.ExtendedRefHolder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.Grid2;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.GridHolder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.IntBox;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.IntCell;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.IntHolder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.IntProperty;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.IntRange;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.IntSlot;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.IntValue;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.IntWrapper;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.LabelRecord;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.LevelRecord;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.LinkHolder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.Marker;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.MixedRecord;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.Multiplier;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.ObjectHolder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.PairLeaf;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.PlainEntry;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.PlainRecord;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.PlainRecord2;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.Range;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.Range2;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.RecordData;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.RecordHolder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.RefArrayHolder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.ReferenceHolder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.ReferenceRecord;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.RowHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.Selector2;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.Sequence;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.ShortRecord2;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.ShortRecord3;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.ShortSubRecord;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.ShortValueBox;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.SlotPair;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.StateHolder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.TableSpacer;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.TableStub;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.Tally;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.Tally2;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.TimedPair;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.Timing;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.ValueCounter;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.VersionedRecord;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.Weight;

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
