package app.serial.serializers;

import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.mapping.IndexedList;
import objectstore.tape.PersistentList;

/**
 * Static entry points for lists kept as a persistent list on the stream. The registry looks the
 * two members up by their names, Serialize and Deserialize. Items are declared as Object, so each
 * one is written with its own type and read back as that type.
 *
 * @param <T> the item type of the list
 */
public final class PersistentSerializer<T> {

    private PersistentSerializer() {
    }

    @SuppressWarnings("unchecked")
    public static void Serialize(Object value, BinaryWriter writer) {
        PersistentList.create(Object.class, (IndexedList<Object>) value, writer);
    }

    public static Object Deserialize(BinaryReader reader) {
        return PersistentList.open(Object.class, reader);
    }
}
