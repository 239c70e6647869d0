/*
 * Serializes Marker objects of four families, Context2, Settings, ContextHolder and ValueWrapper,
 * as a presence flag, a type-name string and then a layout specific to that family. Encode picks
 * the layout with instanceof checks, while decode resolves the stored name and compares it with
 * the four types by identity. Decode then builds a Context2 directly, or builds a ValueHolder,
 * ImageHolder or ReadableHolder around the restored list. Nested values go through codecs fetched
 * from SerializerRegistry or through StreamHelper, and in each of the three container layouts the
 * marker list from writeContainer comes last.
 */
package app.serial.adapters2;

import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.RuntimeType;
import app.arrays.dynamic.SystemStrings;
import app.mapping.IndexedList;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.dex.util.access.TypeUtil;
import app.exceptions.NotSupportedException;
import lib.common.geometry.FloatRectangle;
import app.model.Container2;
import app.model.Context2;
import app.model.ContextHolder;
import app.model.Marker;
import app.model.Settings;
import app.model.ValueWrapper;
import objectstore.tape.ElementTag;
import objectstore.tape.PersistentList;
import app.pdf.model2.ImageData;
import app.pdf.model2.PdfRecord;
import lib.common.internal.holders.ImageHolder;
import lib.common.internal.holders.ReadableHolder;
import lib.common.internal.holders.ValueHolder;
import app.serial.registry.SerializerRegistry;
import app.serial.registry.ValueCodec;
import djvu.codec.io.StreamHelper;
import xmp.model.XmpValue;

public class ObjectCodec implements ValueCodec {

    /**
     * Writes the container's registry as a persistent Marker list. Decode rebuilds it with
     * PersistentList.open and passes it to the holder constructor, so both sides must place it at
     * the same point in the stream.
     */
    private static void writeContainer(Container2 container, BinaryWriter writer) {
        PersistentList.create(Marker.class, container.getRegistry(), writer);
    }

    @Override
    public final void encode(Object value, BinaryWriter writer) {
        writer.writeBoolean(value != null);
        if (value == null) return;

        // Element tags are stored under their super type
        RuntimeType type = null;
        if (TypeUtil.isInstanceOf(value, ElementTag.class)) {
            // Decode then matches the parent type, not the tag class, against its four supported
            // types.
            type = ObjectChecks.classOf(value).getSuperType();
        } else {
            type = ObjectChecks.classOf(value);
        }

        // Store object type as string
        writer.writeString(type.describe());

        // Store standard object details
        Marker obj = (Marker) value;
        // The checks run in this order, so a value that is an instance of more than one of these
        // types takes the first matching layout.
        if (TypeUtil.isInstanceOf(obj, Context2.class)) {
            Context2 objectEx = (Context2) obj;

            ValueCodec serializer = null;

            serializer = SerializerRegistry.findSerializer(TypeUtil.typeOf(PdfRecord.class));
            serializer.encode(objectEx.getAdapter(), writer);

            serializer = SerializerRegistry.findSerializer(TypeUtil.typeOf(ImageData.class));
            serializer.encode(objectEx.getHandler(), writer);

            // The listener goes through StreamHelper with XmpValue as its declared type rather
            // than through a registry codec, and decode reads it the same way.
            StreamHelper.encodeValue(objectEx.getListener(), TypeUtil.typeOf(XmpValue.class), writer);

        } else if (TypeUtil.isInstanceOf(obj, Settings.class)) {
            Settings objectEx = (Settings) obj;

            // The timestamp is written in the writer's int form and read back as unsigned 32-bit,
            // and the name uses the registry's String codec.
            writer.writeLongAsInt(objectEx.getTimestamp());
            ValueCodec serializer = SerializerRegistry.findSerializer(TypeUtil.typeOf(String.class));
            serializer.encode(objectEx.getName(), writer);
            writer.writeInt32(objectEx.getCount());
            writer.writeBoolean(objectEx.isEnabled());
            writeContainer(objectEx, writer);
        } else if (TypeUtil.isInstanceOf(obj, ContextHolder.class)) {
            ContextHolder objectEx = (ContextHolder) obj;

            ValueCodec serializer = SerializerRegistry.findSerializer(TypeUtil.typeOf(FloatRectangle.class));
            serializer.encode(objectEx.getState(), writer);
            writeContainer(objectEx, writer);

        } else if (TypeUtil.isInstanceOf(obj, ValueWrapper.class)) {
            ValueWrapper objectEx = (ValueWrapper) obj;

            ValueCodec serializer = SerializerRegistry.findSerializer(TypeUtil.typeOf(FloatRectangle.class));
            serializer.encode(objectEx.getState(), writer);
            writeContainer(objectEx, writer);

        } else {
            // This is reached when the value matches none of the four types, after the flag and
            // the type name have already been written.
            String message = SystemStrings.format("The {0} does not supported serialize operation for objects with type {1}.",
                    ObjectChecks.classOf(this).getFullName(), type.getFullName());
            throw new NotSupportedException(message);
        }
    }

    @Override
    public final Object decode(BinaryReader reader) {
        boolean flag = reader.readBoolean();
        if (!flag) return null;

        String typeName = reader.readString();
        // The branches below compare this resolved type by identity with the four base types, so
        // the stored name has to resolve to one of them exactly.
        RuntimeType type = RuntimeType.getType(typeName);

        Marker obj = null;
        if (type == TypeUtil.typeOf(Context2.class)) {
            ValueCodec serializer = null;

            serializer = SerializerRegistry.findSerializer(TypeUtil.typeOf(PdfRecord.class));
            PdfRecord instance1 = (PdfRecord) serializer.decode(reader);

            serializer = SerializerRegistry.findSerializer(TypeUtil.typeOf(ImageData.class));
            ImageData instance2 = (ImageData) serializer.decode(reader);

            XmpValue instance3 = (XmpValue) StreamHelper.decodeValue(TypeUtil.typeOf(XmpValue.class), reader);

            Context2 objectEx = new Context2();
            objectEx.setAdapter(instance1);
            objectEx.setHandler(instance2);
            objectEx.setListener(instance3);
            obj = objectEx;

        } else if (type == TypeUtil.typeOf(Settings.class)) {
            long timestamp = reader.readUInt32();
            ValueCodec serializer = SerializerRegistry.findSerializer(TypeUtil.typeOf(String.class));
            String name = (String) serializer.decode(reader);
            int count = reader.readInt32();
            boolean enabled = reader.readBoolean();
            IndexedList<Marker> list = PersistentList.open(Marker.class, reader);

            // The holder is built around the restored list, and the scalar fields are then set
            // through setters.
            Settings objectEx = new ValueHolder(list);
            objectEx.setTimestamp(timestamp);
            objectEx.setName(name);
            objectEx.setCount(count);
            objectEx.setEnabled(enabled);
            obj = objectEx;
        } else if (type == TypeUtil.typeOf(ContextHolder.class)) {
            ValueCodec serializer = null;

            serializer = SerializerRegistry.findSerializer(TypeUtil.typeOf(FloatRectangle.class));
            // The state is decoded and cast to FloatRectangle before the list is opened, matching
            // encode's order of state first and container second.
            FloatRectangle state = TypeUtil.castTo(serializer.decode(reader), FloatRectangle.class);
            IndexedList<Marker> list = PersistentList.open(Marker.class, reader);
            ContextHolder objectEx = new ImageHolder(list);
            objectEx.setState(state);
            obj = objectEx;

        } else if (type == TypeUtil.typeOf(ValueWrapper.class)) {
            ValueCodec serializer = null;

            serializer = SerializerRegistry.findSerializer(TypeUtil.typeOf(FloatRectangle.class));
            FloatRectangle state = TypeUtil.castTo(serializer.decode(reader), FloatRectangle.class);
            IndexedList<Marker> list = PersistentList.open(Marker.class, reader);
            ValueWrapper objectEx = new ReadableHolder(list);
            objectEx.setState(state);
            obj = objectEx;

        } else {
            String message = SystemStrings.format("The {0} does not supported deserialize operation for objects with type {1}.",
                    ObjectChecks.classOf(this).getFullName(), type.getFullName());
            throw new NotSupportedException(message);
        }
        return obj;
    }
}
