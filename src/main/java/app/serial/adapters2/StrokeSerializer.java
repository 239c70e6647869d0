/*
 * Turns XMP model values into a binary stream and back, covering float values, dimensions,
 * rectangles, range lists, tree nodes and namespaces. encode writes a presence flag, the runtime
 * type description, then fields in a fixed per-type order. decode reads the flag, resolves the
 * type from that string, and reads the fields in the same order. Nested values are handed to
 * codecs from SerializerRegistry, and range arrays go through the shared writePoints/readPoints
 * pair. Each encode branch and its decode branch must keep an identical field sequence, or every
 * later read in the stream is misaligned.
 */
package app.serial.adapters2;

import app.exceptions.NotSupportedException;
import app.dex.io.BinaryWriter;
import app.dex.io.BinaryReader;
import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.RuntimeType;
import app.serial.registry.SerializerRegistry;
import app.serial.registry.ValueCodec;
import app.dex.util.access.TypeUtil;
import app.mapping.GenericList;
import app.pdf.model2.Rect;
import lib.common.geometry.Point3;
import lib.common.geometry.Bounds;
import lib.common.geometry.FloatRectangle;
import lib.common.geometry.FontSpec;
import xmp.model.XmpDimensions;
import xmp.model.XmpFloatValue;
import xmp.model.XmpNamespace;
import xmp.model.XmpRange;
import xmp.model.XmpRangeList;
import xmp.model.XmpRectangle;
import xmp.model.XmpTreeNode;
import xmp.model.XmpValue;

import static app.dex.util.access.TypeUtil.typeOf;

/**
 * Сериализатор объектов модели <see cref="XmpValue"/>.
 * */
public class StrokeSerializer implements ValueCodec {


    /**
     * Reads an array written by writePoints into value. A negative count returns before setRanges,
     * so the ranges are left as they were. Each element is a presence boolean followed, when true,
     * by offset, scale, start index, enabled and count.
     */
    private void readPoints( XmpRangeList value,BinaryReader  reader){



        int count = reader.readInt32();
        // отрицательное количество означает отсутствие массива
        if (count < 0) return;

        GenericList<XmpRange> list = new GenericList<>(count);
        // Post-decrement runs the body exactly count times, so a count of 0 yields an empty array
        // rather than no array.
        while (count-->0){
            boolean exists = reader.readBoolean();
            XmpRange item = null;
            // An absent element is still added as null, so positions are kept: a stream of count 2
            // with flags false, true reads back as [null, range].
            if (exists){
                // This read order must stay identical to the write order in writePoints.
                float OFFSET  = reader.readSingle();
                float SCALE  = reader.readSingle();
                int START  = reader.readInt32();
                boolean ENABLED  = reader.readBoolean();
                int COUNT  = reader.readInt32();

                item = new XmpRange();
                item.setOffset(OFFSET);
                item.setScale(SCALE);
                item.setStartIndex(START);
                item.setEnabled(ENABLED);
                item.setCount(COUNT);
            }
            list.addItem(item);
        }
        value.setRanges(list.toArray(new XmpRange[0]));
    }

    /**
     * Writes -1 for a null array so readPoints can tell it apart from an empty one, which writes 0
     * and reads back as a zero-length array.
     */
    private void writePoints(XmpRangeList value, BinaryWriter w) {
        if (value.getRanges() == null){
            w.writeInt32(-1);
            return;
        }
        w.writeInt32(value.getRanges().length);
        for (int i = 0; i < value.getRanges().length; i++) {
            XmpRange it = value.getRanges()[i];
            // A per-element flag lets null slots survive the round trip without writing any field
            // data for them.
            w.writeBoolean(it != null);
            if (it != null){
                w.writeFloat(it.getOffset());
                w.writeFloat(it.getScale());
                w.writeInt32(it.getStartIndex());
                w.writeBoolean(it.isEnabled());
                w.writeInt32(it.getCount());
            }
        }
    }

    @Override
    public final void encode(Object value, BinaryWriter w) {
        // A null value writes only this false flag; decode returns null after reading it.
        w.writeBoolean(value != null);
        if (value == null)
            return;
        RuntimeType cls = ObjectChecks.classOf(value);
        // имя типа нужно для выбора ветки при чтении
        w.writeString(cls.describe());

        XmpValue val = (XmpValue)value;
        // XmpFloatValue is passed to writePoints, so it is an XmpRangeList subtype and must be
        // checked before the XmpRangeList branch. Otherwise its value field would be skipped while
        // the written type name still makes decode read it.
        if (TypeUtil.isInstanceOf(val, XmpFloatValue.class)){
            XmpFloatValue num = (XmpFloatValue) val;
            w.writeFloat(num.getValue());
            writePoints(num, w);
            return;
        }

        // The visible flag sits between left and bottom. decode reads one boolean in that same
        // slot, and moving it would shift every later float.
        if (TypeUtil.isInstanceOf(val, XmpDimensions.class)){
            XmpDimensions num = (XmpDimensions) val;
            w.writeFloat(num.getTop());
            w.writeFloat(num.getRight());
            w.writeFloat(num.getLeft());
            w.writeBoolean(num.isVisible());
            w.writeFloat(num.getBottom());
            w.writeFloat(num.getDepth());
            w.writeFloat(num.getHeight());
            w.writeFloat(num.getWidth());
            return;
        }

        // Six floats with width written before bottom, mirrored exactly by the XmpRectangle branch
        // in decode.
        if (TypeUtil.isInstanceOf(val, XmpRectangle.class)){
            XmpRectangle rect = (XmpRectangle) val;
            w.writeFloat(rect.getTop());
            w.writeFloat(rect.getRight());
            w.writeFloat(rect.getLeft());
            w.writeFloat(rect.getWidth());
            w.writeFloat(rect.getBottom());
            w.writeFloat(rect.getHeight());
            return;
        }

        if (TypeUtil.isInstanceOf(val, XmpRangeList.class)){
            XmpRangeList list = (XmpRangeList) val;
            writePoints(list, w);
            return;
        }

        // The 16-bit fields and the long fields go out through writeInt16 and writeLongAsInt.
        // decode reads them back with readUInt16 and readUInt32.
        if (TypeUtil.isInstanceOf(val, XmpTreeNode.class)){
            XmpTreeNode node = (XmpTreeNode) val;
            w.writeInt16(node.getType());
            w.writeInt16(node.getCount());
            w.writeLongAsInt(node.getLength());
            w.writeLongAsInt(node.getStart());
            // Children and attributes share the FloatRectangle codec and are encoded from copies
            // of the node's objects.
            ValueCodec f = SerializerRegistry.findSerializer(typeOf(FloatRectangle.class));
            f.encode(node.getChildren().copy(), w);
            f.encode(node.getAttributes().copy(), w);
            ValueCodec b = SerializerRegistry.findSerializer(typeOf(Bounds.class));
            b.encode(node.getParent(), w);
            w.writeInt16(node.getFlags());
            w.writeLongAsInt(node.getEnd());
            w.writeLongAsInt(node.getIndex());
            // Indices and raw data are delegated to the registry's array codecs, which handle
            // their own lengths and null markers.
            ValueCodec indicesCodec = SerializerRegistry.findSerializer(typeOf(int[].class));
            indicesCodec.encode(node.getIndices(), w);
            ValueCodec bytesCodec = SerializerRegistry.findSerializer(typeOf(byte[].class));
            bytesCodec.encode(node.getData(), w);
            return;
        }
        // Namespace fields are written as bounds, value, parent, prefix and ranges, each through
        // its own registered codec, and decode reads them in that order.
        if (TypeUtil.isInstanceOf(val, XmpNamespace.class)){
            XmpNamespace node = (XmpNamespace) val;
            ValueCodec r = SerializerRegistry.findSerializer(typeOf(Rect.class));
            r.encode(node.getBounds(), w);
            ValueCodec s = SerializerRegistry.findSerializer(typeOf(FontSpec.class));
            s.encode(node.getValue(), w);
            ValueCodec b = SerializerRegistry.findSerializer(typeOf(Bounds.class));
            b.encode(node.getParent(), w);
            ValueCodec p = SerializerRegistry.findSerializer(typeOf(String.class));
            p.encode(node.getPrefix(), w);
            ValueCodec n = SerializerRegistry.findSerializer(typeOf(Point3[].class));
            n.encode(node.getRanges(), w);
            return;
        }

        // Reached only when no branch matched. The message names both this codec's type and the
        // value's type.
        RuntimeType curr = ObjectChecks.classOf(this);

        throw new NotSupportedException(SystemStrings.formatString(
                "The {0} does not supported serialize operation for objects with type {1}.",
                curr.getFullName(),
                cls.getFullName()));


    }

    @Override
    public final Object decode(BinaryReader r) {

        // Mirrors the presence flag from encode, so false consumes one boolean and yields null.
        boolean exists = r.readBoolean();
        if (!exists)
            return null;

        String s = r.readString();
        // The string is the one encode wrote with describe(), and the branches below test it by
        // identity against each supported type.
        RuntimeType rt = RuntimeType.getType(s);

        // The float comes before the ranges here because encode writes getValue before calling
        // writePoints.
        if (rt == typeOf(XmpFloatValue.class)){
            float val = r.readSingle();
            XmpFloatValue num = new XmpFloatValue();
            num.setValue(val);
            readPoints(num, r);
            return num;
        }

        if (rt == typeOf(XmpDimensions.class)){
            float t = r.readSingle();
            float right = r.readSingle();
            float left = r.readSingle();
            boolean scroll = r.readBoolean();
            float bottom = r.readSingle();
            float depth = r.readSingle();
            float height = r.readSingle();
            float width = r.readSingle();

            XmpDimensions rect = new XmpDimensions();
            rect.setTop(t);
            rect.setRight(right);
            rect.setLeft(left);
            rect.setVisible(scroll);
            rect.setBottom(bottom);
            rect.setDepth(depth);
            rect.setHeight(height);
            rect.setWidth(width);
            return rect;
        }

        if (rt == typeOf(XmpRectangle.class)){
            float t = r.readSingle();
            float right = r.readSingle();
            float left = r.readSingle();
            float width = r.readSingle();
            float bottom = r.readSingle();
            float height = r.readSingle();

            XmpRectangle rect = new XmpRectangle();
            rect.setTop(t);
            rect.setRight(right);
            rect.setLeft(left);
            rect.setWidth(width);
            rect.setBottom(bottom);
            rect.setHeight(height);
            return rect;
        }

        // A range list carries no fields of its own, only the array read by readPoints.
        if (rt == typeOf(XmpRangeList.class)){
            XmpRangeList list = new XmpRangeList();
            readPoints(list, r);
            return list;
        }


        if (rt == typeOf(XmpTreeNode.class)){

            // Unsigned reads widen the values: int for the 16-bit fields and long for the 32-bit
            // ones, matching the setter types used below.
            int type = r.readUInt16();
            int count = r.readUInt16();
            long length = r.readUInt32();
            long start = r.readUInt32();

            ValueCodec f = SerializerRegistry.findSerializer(typeOf(FloatRectangle.class));
            // The decoded rectangle is copied here and copied again at setChildren, so the node
            // holds its own instance.
            FloatRectangle children = TypeUtil.castValue(f.decode(r), FloatRectangle.class).copy();
            FloatRectangle attributes = TypeUtil.castValue(f.decode(r), FloatRectangle.class).copy();
            ValueCodec bd = SerializerRegistry.findSerializer(typeOf(Bounds.class));
            Bounds parent = (Bounds) bd.decode(r);
            // flags, end and index come after the parent, in the same position encode gives them.
            int flags = r.readUInt16();
            long end = r.readUInt32();
            long index = r.readUInt32();

            ValueCodec indicesCodec = SerializerRegistry.findSerializer(typeOf(int[].class));
            // TypeUtil.cast converts the codec's Object result to the expected array type.
            int[] indices = TypeUtil.cast(indicesCodec.decode(r), int[].class);
            ValueCodec bytesCodec = SerializerRegistry.findSerializer(typeOf(byte[].class));
            byte[] arr = TypeUtil.cast(bytesCodec.decode(r), byte[].class);


            XmpTreeNode node = new XmpTreeNode();
            node.setType(type);
            node.setCount(count);
            node.setLength(length);
            node.setStart(start);
            node.setChildren(children.copy());
            node.setAttributes(attributes.copy());
            node.setParent(parent);
            node.setFlags(flags);
            node.setEnd(end);
            node.setIndex(index);
            node.setIndices(indices);
            node.setData(arr);

            return node;
        }

        // Each nested part is decoded by the same registry codec type that encode used, in the
        // same order.
        if (rt == typeOf(XmpNamespace.class)){

            ValueCodec rc = SerializerRegistry.findSerializer(typeOf(Rect.class));
            Rect a = (Rect) rc.decode(r);

            ValueCodec fc = SerializerRegistry.findSerializer(typeOf(FontSpec.class));
            FontSpec b = (FontSpec) fc.decode(r);

            ValueCodec bb = SerializerRegistry.findSerializer(typeOf(Bounds.class));
            Bounds c = (Bounds) bb.decode(r);

            ValueCodec sr = SerializerRegistry.findSerializer(typeOf(String.class));
            String prefix = (String) sr.decode(r);

            ValueCodec n = SerializerRegistry.findSerializer(typeOf(Point3[].class));
            // The ranges array uses the Point3[] codec, matching node.getRanges in encode.
            Point3[] array = TypeUtil.cast(n.decode(r), Point3[].class);

            XmpNamespace ns = new XmpNamespace();

            ns.setBounds(a);
            ns.setValue(b);
            ns.setParent(c);
            ns.setPrefix(prefix);
            ns.setRanges(array);
            return ns;
        }

        // An unknown type name ends here, after the flag and name have already been consumed from
        // the reader.
        RuntimeType curr = ObjectChecks.classOf(this);
        throw new NotSupportedException(SystemStrings.formatString(
                "The {0} does not supported deserialize operation for objects with type {1}.",
                curr.getFullName(),
                rt.getFullName()));
    }

}
