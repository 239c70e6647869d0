package app.serial.adapters2;

import app.core.engine.lib.collect.ItemList;
import app.core.engine.lib.geometry.GeometryConfig;
import app.core.engine.lib.records.DataRecord;
import app.core.engine.lib.records.RecordItem;
import app.core.engine.lib.ui.tag.codec.ListCodec;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.holders.ListHolder;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.core.engine.lib.ui.tag.reflect.Types;
import app.core.engine.lib.ui.tag.serial.Serializer;
import app.core.engine.lib.ui.tag.serial.Serializers;

public class RecordCodec implements Serializer {
    /**
     * Layout, in order: presence flag, RecordItem list, config, timestamp long, version int, x
     * float, y float. Decode reads in exactly this order, so reordering or adding a field must
     * change both sides.
     */
    @Override public final void encode(Object value, BinaryWriter output) {
        boolean solid = value != null;
        output.writeBoolean(solid);
        if(!solid) {return;}
        
        DataRecord record = (DataRecord)value;
        ListCodec.writeList(
                RecordItem.class,
                record.getItems(),
                output
        );
        
        Class entityClass = GeometryConfig.class;
        // The config goes through the serializer registered under GeometryConfig's type key, and
        // decode must use the same key to consume its bytes.
        Serializers.forKey(
               Types.keyOf(entityClass)
        )
                .encode(
                        record.getConfig(),
                        output
                );
        
        output.writeLong(
                record.getTimestamp()
        );
        
        output.writeInt(
                record.getVersion()
        );
        
        output.writeFloat(
                record.getX()
        );
        
        output.writeFloat(
                record.getY()
        );
    }

    @Override public final Object decode(BinaryReader input) {
        // A false flag means nothing else was written for this record, so null returns before any
        // list read.
        if (!input.readBoolean()) {return null;}
        
        ItemList entities = ListCodec.readList(
                RecordItem.class,
                input
        );
        
        Class<GeometryConfig> entityClass = GeometryConfig.class;
        GeometryConfig config = Types.cast(
                Serializers.forKey(
                        Types.keyOf(entityClass)
                ).decode(input),
                entityClass
        );
        
        long ts = input.readLong();
        int version = input.readInt();
        float x = input.readFloat();
        float y = input.readFloat();
        
        // The record is built as a ListHolder around the decoded items; the other fields are set
        // afterwards from the values read above.
        DataRecord retVal = new ListHolder(entities);
        
        retVal.setTimestamp((long) ts);
        retVal.setVersion((int) version);
        retVal.setX((float) x);
        retVal.setY((float) y);
        retVal.setConfig(config);
        
        return retVal;
    }
    
    
}
