package app.serialization;

import app.arrays.dynamic.DateTime;
import app.arrays.dynamic.DecimalValue;
import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.RuntimeType;
import app.arrays.dynamic.TimeSpan;
import app.dex.io.BinaryWriter;
import app.dex.util.access.TypeUtil;
import app.exceptions.NotSupportedException;
import app.reflect.fixup.ElementWriter;
import app.reflect.fixup.ObjectFactory;
import app.reflect.fixup.ObjectIdGenerator;
import app.reflect.fixup.ValueConverter;
import app.reflect.fixup.ValueHandler;
import app.reflect.fixup.ValueHolder;
import app.reflect.fixup.ValueTransformer;
import app.reflect.meta.ImageSourceFactory;

import java.lang.reflect.Array;
import java.util.ArrayDeque;
import java.util.HashMap;

/**
 * Writes an object graph in the record layout ObjectGraphReader reads: each object once, under
 * its id, and every later use of it as a reference. Objects met as member values are queued and
 * written after the object that holds them.
 */
final class ArgumentException {

    private final BinarySerializer serializer;

    private final ObjectIdGenerator ids = new ObjectIdGenerator();

    private final ArrayDeque<Object> pending = new ArrayDeque<Object>();

    /**
     * Type metadata already written, by type name, with the id of the object it was written with.
     */
    private final HashMap<String, Object[]> writtenTypes = new HashMap<String, Object[]>();

    /**
     * Field lists of plain objects, built once per type.
     */
    private final HashMap<RuntimeType, ArgumentException2> fieldLists = new HashMap<RuntimeType, ArgumentException2>();

    /**
     * Ids of the library records already written, by module name.
     */
    private final HashMap<String, Integer> modules = new HashMap<String, Integer>();

    public ArgumentException(BinarySerializer serializer) {
        this.serializer = serializer;
    }

    /**
     * Writes the method arguments first, when there are any, then the root object and everything
     * reachable from it, then the end record (11).
     */
    public void writeRoot(BinaryWriter writer, Object rootObject, Object[] methodArgs) {
        pending.clear();
        if (methodArgs != null) {
            queue(methodArgs);
        }
        queue(rootObject);
        while (!pending.isEmpty()) {
            writeInstance(writer, pending.removeFirst(), false);
        }
        writer.writeByte((byte) 11);
    }

    private void queue(Object value) {
        boolean[] isNew = { false };
        ids.getOrAssignId(value, isNew);
        pending.addLast(value);
    }

    private void writeInstance(BinaryWriter writer, Object value, boolean inline) {
        boolean[] isNew = { false };
        long id = inline ? ids.nextId() : ids.getOrAssignId(value, isNew);
        if (value instanceof String) {
            writeString(writer, id, (String) value);
        } else if (value instanceof DynamicArray || value.getClass().isArray()) {
            writeArray(writer, id, value);
        } else {
            writeObject(writer, id, value);
        }
    }

    private static void writeString(BinaryWriter writer, long id, String value) {
        writer.writeByte((byte) 6);
        writer.writeInt32((int) id);
        writer.writeString(value);
    }

    private void writeObject(BinaryWriter writer, long id, Object value) {
        RuntimeType type = ObjectChecks.classOf(value);
        ValueHolder context = serializer.getRefTable();
        ArgumentException2 metadata;
        Object data;
        ObjectFactory factory = serializer.getListener();
        ValueTransformer surrogate = factory == null ? null : factory.create(type, context.copy(), new ObjectFactory[] { factory });
        if (surrogate != null || value instanceof ValueHandler) {
            // The object, or its surrogate, names its own entries.
            ElementWriter entries = new ElementWriter(type, new ValueConverter());
            if (surrogate != null) {
                surrogate.write(value, entries, context.copy());
            } else {
                ((ValueHandler) value).handle(entries, context.copy());
            }
            metadata = new MapCodec(entries);
            data = entries;
        } else {
            TypeRegistry.checkSerializable(type, factory, context);
            metadata = fieldLists.get(type);
            if (metadata == null) {
                metadata = new ObjectRecord(type, context);
                fieldLists.put(type, metadata);
            }
            data = value;
        }

        Object[] written = writtenTypes.get(metadata.signature);
        if (written != null && metadata.matches((ArgumentException2) written[0])) {
            // An object of the same type has been written: its layout is reused by id.
            writer.writeByte((byte) 1);
            writer.writeInt32((int) id);
            writer.writeInt32((int) ((Long) written[1]).longValue());
            metadata.writeEntries(this, writer, data);
            return;
        }
        if (written == null) {
            writtenTypes.put(metadata.signature, new Object[] { metadata, Long.valueOf(id) });
        }

        metadata.writeTypes(this, writer);
        boolean systemType = SystemTypeModule.NAME.equals(metadata.name);
        writer.writeByte((byte) (systemType ? 4 : 5));
        writer.writeInt32((int) id);
        writer.writeString(metadata.signature);
        metadata.writeFields(this, writer, true);
        metadata.writeEntries(this, writer, data);
    }

    private void writeArray(BinaryWriter writer, long id, Object value) {
        Object array = value instanceof DynamicArray ? DynamicArray.getRawArray((DynamicArray) value) : value;
        RuntimeType elementType = TypeUtil.typeOf(array.getClass().getComponentType());
        int rank = rankOf(array.getClass());
        int length = Array.getLength(array);
        if (rank == 1 && elementType == TypeUtil.typeOf(Object.class)) {
            writer.writeByte((byte) 16);
            writer.writeInt32((int) id);
            writer.writeInt32(length);
            for (int i = 0; i < length; i++) {
                writeValue(writer, elementType, Array.get(array, i));
            }
        } else if (rank == 1 && elementType == TypeUtil.typeOf(String.class)) {
            writer.writeByte((byte) 17);
            writer.writeInt32((int) id);
            writer.writeInt32(length);
            for (int i = 0; i < length; i++) {
                writeValue(writer, elementType, Array.get(array, i));
            }
        } else if (rank == 1 && TypeRegistry.isSpecialType(elementType)) {
            writer.writeByte((byte) 15);
            writer.writeInt32((int) id);
            writer.writeInt32(length);
            writeTypeInfo(writer, elementType);
            for (int i = 0; i < length; i++) {
                writePrimitive(writer, elementType, Array.get(array, i));
            }
        } else {
            // Jagged and multi-dimensional arrays: the lengths of each dimension, then the
            // elements with the last index varying fastest.
            int[] lengths = new int[rank];
            Object row = array;
            for (int d = 0; d < rank; d++) {
                lengths[d] = row == null ? 0 : Array.getLength(row);
                row = lengths[d] == 0 ? null : Array.get(row, 0);
            }
            RuntimeType leafType = TypeUtil.typeOf(leafClass(array.getClass()));
            writer.writeByte((byte) 7);
            writer.writeInt32((int) id);
            writer.writeByte((byte) (rank == 1 ? 0 : 2));
            writer.writeInt32(rank);
            for (int d = 0; d < rank; d++) {
                writer.writeInt32(lengths[d]);
            }
            colorCount(writer, leafType);
            writeTypeInfo(writer, leafType);
            writeElements(writer, leafType, array, rank);
        }
    }

    private void writeElements(BinaryWriter writer, RuntimeType leafType, Object array, int rank) {
        int length = Array.getLength(array);
        for (int i = 0; i < length; i++) {
            Object item = Array.get(array, i);
            if (rank > 1) {
                writeElements(writer, leafType, item, rank - 1);
            } else {
                writeValue(writer, leafType, item);
            }
        }
    }

    private static int rankOf(Class<?> arrayClass) {
        int rank = 0;
        for (Class<?> c = arrayClass; c.isArray(); c = c.getComponentType()) {
            rank++;
        }
        return rank;
    }

    private static Class<?> leafClass(Class<?> arrayClass) {
        Class<?> c = arrayClass;
        while (c.isArray()) {
            c = c.getComponentType();
        }
        return c;
    }

    /**
     * Writes one member value of the declared type: primitives as raw bytes, null as record 10, a
     * primitive in an object slot boxed (record 8), a value-type object inline, a string inline
     * the first time, and any other object as a reference (record 9) to an object written later.
     */
    public void writeValue(BinaryWriter writer, RuntimeType type, Object value) {
        if (TypeRegistry.isSpecialType(type)) {
            writePrimitive(writer, type, value);
        } else if (value == null) {
            writer.writeByte((byte) 10);
        } else {
            RuntimeType valueType = ObjectChecks.classOf(value);
            if (TypeRegistry.isSpecialType(valueType)) {
                writer.writeByte((byte) 8);
                writer.writeByte(TypeRegistry.typeCode(valueType));
                writePrimitive(writer, valueType, value);
            } else if (type.isValueType()) {
                writeInstance(writer, value, true);
            } else {
                boolean[] isNew = { false };
                long id = ids.getOrAssignId(value, isNew);
                if (value instanceof String && isNew[0]) {
                    writeString(writer, id, (String) value);
                } else {
                    if (isNew[0]) {
                        pending.addLast(value);
                    }
                    writer.writeByte((byte) 9);
                    writer.writeInt32((int) id);
                }
            }
        }
    }

    /**
     * Writes a primitive in the layout ObjectGraphReader.readValueOfType reads for its type code.
     */
    private static void writePrimitive(BinaryWriter writer, RuntimeType type, Object value) {
        switch (RuntimeType.getTypeCode(type)) {
            case 3:
                writer.writeBoolean(((Boolean) value).booleanValue());
                return;
            case 4:
                writer.writeChar(((Character) value).charValue());
                return;
            case 5:
            case 6:
                writer.writeByte(((Number) value).byteValue());
                return;
            case 7:
            case 8:
                writer.writeInt16(((Number) value).shortValue());
                return;
            case 9:
            case 10:
                writer.writeInt32(((Number) value).intValue());
                return;
            case 11:
            case 12:
                writer.writeLong(((Number) value).longValue());
                return;
            case 13:
                writer.writeSingle(((Number) value).floatValue());
                return;
            case 14:
                writer.writeDouble(((Number) value).doubleValue());
                return;
            case 15:
                writer.writeString(((DecimalValue) value).toString());
                return;
            case 16: {
                DateTime date = (DateTime) value;
                // Local times are written as UTC ticks, which the reader moves back to local.
                long ticks = date.getKind() == 2L ? date.toUniversalTime().getTicks() : date.getTicks();
                writer.writeLong(ticks | (date.getKind() << 62));
                return;
            }
            case 18:
                writer.writeString((String) value);
                return;
            default:
                if (type == TypeUtil.typeOf(TimeSpan.class)) {
                    writer.writeLong(((TimeSpan) value).getTicks());
                    return;
                }
                throw new NotSupportedException("Unsupported primitive type: " + type.getFullName());
        }
    }

    /**
     * The type tag of a member type: 0 primitive, 1 string, 2 object, 3 a named class, 5 object
     * array, 6 string array, 7 primitive array.
     */
    public static void colorCount(BinaryWriter writer, RuntimeType type) {
        writer.writeByte((byte) typeTag(type));
    }

    /**
     * The type tag of a field type, as colorCount writes it.
     */
    public static void writeBoxCount(BinaryWriter writer, RuntimeType type) {
        colorCount(writer, type);
    }

    private static int typeTag(RuntimeType type) {
        if (type == TypeUtil.typeOf(String.class)) {
            return 1;
        }
        if (TypeRegistry.isSpecialType(type)) {
            return 0;
        }
        if (type == TypeUtil.typeOf(Object.class)) {
            return 2;
        }
        Class<?> cls = type.getJavaClass();
        if (cls.isArray() && !cls.getComponentType().isArray()) {
            RuntimeType element = TypeUtil.typeOf(cls.getComponentType());
            if (element == TypeUtil.typeOf(Object.class)) {
                return 5;
            }
            if (element == TypeUtil.typeOf(String.class)) {
                return 6;
            }
            if (TypeRegistry.isSpecialType(element)) {
                return 7;
            }
        }
        return 3;
    }

    /**
     * What follows a type tag: the primitive code for tags 0 and 7, the type's full name for tag
     * 3, nothing for the others.
     */
    public void writeTypeInfo(BinaryWriter writer, RuntimeType type) {
        switch (typeTag(type)) {
            case 0:
                writer.writeByte(TypeRegistry.typeCode(type));
                break;
            case 3:
                writer.writeString(type.getFullName());
                break;
            case 7:
                writer.writeByte(TypeRegistry.typeCode(TypeUtil.typeOf(type.getJavaClass().getComponentType())));
                break;
            default:
                break;
        }
    }

    /**
     * Writes what follows the type tag of a field type, as writeTypeInfo does.
     */
    public void writeType(BinaryWriter writer, RuntimeType type) {
        writeTypeInfo(writer, type);
    }

    /**
     * Writes the library record (12) of a module the first time it is met; the system module is
     * never written.
     */
    public void writeModule(BinaryWriter writer, ImageSourceFactory module) {
        String name = module.getName();
        if (SystemTypeModule.NAME.equals(name) || modules.containsKey(name)) {
            return;
        }
        int id = (int) ids.nextId();
        modules.put(name, Integer.valueOf(id));
        writer.writeByte((byte) 12);
        writer.writeInt32(id);
        writer.writeString(name);
    }

    /**
     * The module name of the types that come with the runtime.
     */
    private static final class SystemTypeModule {
        static final String NAME = TypeUtil.typeOf(Object.class).getModule().getName();
    }
}
