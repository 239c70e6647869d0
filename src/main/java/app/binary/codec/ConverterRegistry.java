package app.binary.codec;

import app.exceptions.NotSupportedException;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.BridgeBase;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.BytesHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.FlaggedByteHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.FloatCodec;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.LengthFormatter;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.LengthGatedHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.LengthPrefixedHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.LinkHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.LongCodec;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.NoOpHandler2;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.PaddingCodec;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.PairFieldHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.PointArrayRecord;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.PolyFillModeRecord;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.PolyPolygonRecord;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.PositionHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.RecordHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.RectHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.ShortCodec;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.ShortValueHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.SimpleValueHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.SingleSetHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.SingleValueHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.SkipCodec;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.SkipHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.UnsupportedHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec.ValueHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.BaseValue;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.BaseRecord;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.BoundCounter;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.Cell;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.Counter;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.Counter2;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.DualRefHolder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.GridHolder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.IntBox;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.IntRange;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.IntSlot;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.IntWrapper;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.Marker;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.MixedRecord;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.Multiplier;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.PlainEntry;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.PlainRecord2;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.RefArrayHolder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.ReferenceRecord;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.Selector2;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.Sequence;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.ShortValueBox;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.StateHolder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.TableStub;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.Tally;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.Tally2;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.ValueCounter;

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
        converters.put(BaseRecord.class, new NoOpHandler2());
    }

    private ConverterRegistry() {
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
