package app.serial.adapters2;

import app.mapping.IndexedList;
import app.model.Catalog;
import app.model.Metrics;
import lib.common.internal.holders.ShortArrayHolder;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import objectstore.tape.PersistentList;
import app.serial.registry.ValueCodec;

/**
 * Codec for Catalog. It writes a presence flag, then the entries as a persistent list of Metrics.
 */
public class ObjectAdapter implements ValueCodec {

     // Serialize a Catalog by writing its entries as a persistent list of Metrics.
    @Override
    public final void encode(Object obj, BinaryWriter writer) {
        writer.writeBoolean(obj != null);
        if(obj == null) return;

        Catalog map = (Catalog)obj;

        PersistentList.create(Metrics.class, map.getEntries(), writer);
    }

     // Deserialize by opening the persisted list of Metrics and wrapping it.
    @Override
    public final Object decode(BinaryReader reader) {
        if(!reader.readBoolean()) return null;

        IndexedList list = PersistentList.open(Metrics.class, reader);

        // The decoded value is a ShortArrayHolder over the opened list, not a Catalog.
        return new ShortArrayHolder(list);
    }

}
