package app.serial.adapters2;

import app.mapping.IndexedList;
import lib.common.geometry.FloatRectangle;
import app.model.Metrics;
import app.model.Settings;
import objectstore.tape.PersistentList;
import lib.common.internal.holders.ListHolder;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.dex.util.access.TypeUtil;
import app.core.engine.lib.ui.tag.serial.Serializer;
import app.serial.registry.SerializerRegistry;

public class RecordCodec implements Serializer {
    /**
     * Layout, in order: presence flag, Settings list, config, total long, size int, ratio
     * float, rate float. Decode reads in exactly this order, so reordering or adding a field must
     * change both sides.
     */
    @Override public final void encode(Object value, BinaryWriter output) {
        boolean solid = value != null;
        output.writeBoolean(solid);
        if(!solid) {return;}
        
        Metrics record = (Metrics)value;
        PersistentList.create(
                Settings.class,
                record.getListeners(),
                output
        );
        
        Class entityClass = FloatRectangle.class;
        // The config goes through the serializer registered under FloatRectangle's type, and
        // decode must use the same type to consume its bytes.
        SerializerRegistry.findSerializer(
               TypeUtil.typeOf(entityClass)
        )
                .encode(
                        record.getConfig(),
                        output
                );
        
        output.writeLong(
                record.getTotal()
        );
        
        output.writeInt(
                record.getSize()
        );
        
        output.writeFloat(
                record.getRatio()
        );
        
        output.writeFloat(
                record.getRate()
        );
    }

    @Override public final Object decode(BinaryReader input) {
        // A false flag means nothing else was written for this record, so null returns before any
        // list read.
        if (!input.readBoolean()) {return null;}
        
        IndexedList<Settings> entities = PersistentList.open(
                Settings.class,
                input
        );
        
        Class<FloatRectangle> entityClass = FloatRectangle.class;
        FloatRectangle config = TypeUtil.castTo(
                SerializerRegistry.findSerializer(
                        TypeUtil.typeOf(entityClass)
                ).decode(input),
                entityClass
        );
        
        long ts = input.readLong();
        int version = input.readInt();
        float x = input.readFloat();
        float y = input.readFloat();
        
        // The record is built as a ListHolder around the decoded items; the other fields are set
        // afterwards from the values read above.
        Metrics retVal = new ListHolder(entities);
        
        retVal.setTotal(ts);
        retVal.setSize(version);
        retVal.setRatio(x);
        retVal.setRate(y);
        retVal.setConfig(config);
        
        return retVal;
    }
    
    
}
