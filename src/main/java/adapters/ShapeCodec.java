package adapters;

import app.graphics.text.Brush;
import app.graphics.text.Matrix2;
import app.graphics.text.Stroke2;
import app.chart.model.Node2;
import app.chart.model.Group;
import app.chart.model.Token;
import app.chart.model.ShapeAnchor;
import app.chart.model.TaggedShape;
import app.chart.model.PropertyList;
import app.chart.model.HyperlinkedShape;
import app.chart.model.GlyphGroup;
import lib.common.internal.dct.AbstractFrameCodec;
import app.office.engine.graphics.drawing.imaging.groups.ShapeCollection;
import app.chart.lazy.HyperlinkedShapeProxy;
import app.chart.lazy.TaggedShapeProxy;
import app.chart.lazy.GlyphGroupProxy;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.Disposable2;
import app.arrays.dynamic.RuntimeType;
import app.mapping.GenericList;
import app.mapping.IndexedList;
import app.mapping.IntMap;
import app.graphics.geometry.FloatDimension;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import flags.Option;
import objectstore.tape.ElementTag;
import objectstore.tape.PersistentList;
import app.serial.registry.SerializerRegistry;
import app.serial.registry.ValueCodec;
import djvu.codec.io.StreamHelper;
import djvu.codec.io.SubStream;
import app.io.streams.AsyncStream;
import app.dex.util.access.TypeUtil;
import app.resource.xml.XmlCodec;

/// <summary>
/// Implements a serializer for the <see cref = "Node2"/> class.
/// </summary>
public class ShapeCodec
        implements ValueCodec {
    
    private final XmlCodec contentReader;
    /// <summary>
    /// Represents the method that allows custom serialization of shape's attributes.
    /// </summary>
    public abstract static class AttributeWriter extends Option
         {
        /// <summary>
        /// Allows serialization of shape's attributes.
        /// </summary>
        /// <param name="key">
        /// The key under which the attribute has a value.
        /// </param>
        /// <param name="position">
        /// The position of the attribute in the stream.
        /// </param>
        public abstract void writeAttribute(String key, long position);
    }
    
    public ShapeCodec() {
        contentReader =  new XmlCodec();
    }
    
    /// <summary>
    /// Serializes an attribute table.
    /// </summary>
    static final class AttributeTable {
        
        /// <summary>
        /// Contains an entry in <see cref = "AttributeTable"/>.
        /// </summary>
        static final class Entry {
            /// <summary>
            /// Creates an instance of <see cref = "Entry"/> class.
            /// </summary>
            private Entry() {
            }
            
            /// <summary>
            /// Gets or sets an offset of the attribute in a stream.
            /// </summary>
            /// <value>
            /// The offset of the attribute in a stream.
            /// </value>
            public long offset;
            
            /// <summary>
            /// Gets or sets an index of the entry in the attribute table.
            /// </summary>
            /// <value>
            /// The index of the entry in the attribute table.
            /// </value>
            public int index;
            /// <summary>
            /// Gets or sets a length of the attribute in a stream.
            /// </summary>
            /// <value>
            /// The length of the attribute in a stream.
            /// </value>
            public long length;
        }
        /// <summary>
        /// Gets the offset of the attribute in a stream.
        /// </summary>
        /// <value>
        /// The offset of the attribute in a stream.
        /// </value>
        /// <param name="key">
        /// The key of the attribute.
        /// </param>
        public final long getOffset(String key) {
            return entries.get(key).offset;
        }
        
        /// <summary>
        /// Contains a map from attribute names to <see cref = "Entry"/> instances.
        /// </summary>
        private final IntMap<String, Entry> entries = new IntMap<String, Entry>();
        /// <summary>
        /// Gets or sets an offset of the attribute in a stream.
        /// </summary>
        /// <param name="key">
        /// The key of the attribute.
        /// </param>
        /// <param name="position">
        /// The offset of the attribute in a steram.
        /// </param>
        public final void setOffset(String key, long position) {
            entries.get(key).offset = position;
        }
        
        /// <summary>
        /// Contains a stream in which the table is written.
        /// </summary>
        private final BinaryWriter output;
        /// <summary>
        /// Contains an offset of the table in a stream.
        /// </summary>
        private final long baseOffset;
        
        /// <summary>
        /// Writes the attributes in the table to a stream.
        /// </summary>
        public final void writeEntries() {
            AsyncStream stream = output.getBaseStream();
            long oldOff = stream.getPosition();
            IntMap.ValueCollection.Enumerator<String, Entry> iterator = entries.entries().enumerator();
            try {
                while (iterator.hasNext()) {
                    Entry item = iterator.next();
                    // Each slot holds two 64-bit values, offset then length, in the order create
                    // reserved them. The slot stride here must match those two writeLong calls, or
                    // the back-patch lands in a neighbouring slot.
                    stream.setPosition(baseOffset + 2 * item.index * TypeUtil.sizeOf(11));
                    output.writeLong(item.offset);
                    output.writeLong(item.length);
                }
            } finally {
                // The enumerator is disposed only when it supports disposal, even if a write
                // throws.
                if (TypeUtil.implementsType(iterator, Disposable2.class)) {
                    iterator.dispose();
                }
            }
            // Restore the position so the caller's writes resume after the body, not inside the
            // table.
            stream.setPosition(oldOff);
        }
        
        /// <summary>
        /// Writes the specified attribute to a stream.
        /// </summary>
        /// <param name="key">
        /// The key of the attribute.
        /// </param>
        /// <param name="endPos">
        /// The offset of the attribute in a stream after it was written.
        /// </param>
        public final void writeEntry(String key, long endPos) {
            Entry entry = entries.get(key);
            // Only the offset slot is rewritten here. The stored length in the stream keeps
            // whatever was last written to it.
            entry.offset = endPos;
            AsyncStream stream = output.getBaseStream();
            long oldOff = stream.getPosition();
            stream.setPosition(baseOffset + 2 * entry.index * TypeUtil.sizeOf(11));
            output.writeLong(entry.offset);
            stream.setPosition(oldOff);
        }
        
        /// <summary>
        /// Creates an instance of <see cref = "AttributeTable"/> class for the given writer.
        /// </summary>
        /// <param name="writer">
        /// A writer that writes to a stream.
        /// </param>
        /// <param name="baseOffset">
        /// The offset of the table in the stream.
        /// </param>
        private AttributeTable(BinaryWriter writer, long baseOffset) {
            this.output = writer;
            this.baseOffset = baseOffset;
        }
        
        /// <summary>
        /// Sets a length of the specified attribute in a stream.
        /// </summary>
        /// <param name="key">
        /// The key of the attribute.
        /// </param>
        /// <param name="position">
        /// The length of the attribute in a stream.
        /// </param>
        public final void setLength(String key, long position) {
            entries.get(key).length = position;
        }
        
        /// <summary>
        /// Gets a length of the specified attribute in a stream.
        /// </summary>
        /// <value>
        /// The length of the attribute in a stream.
        /// </value>
        /// <param name="key">
        /// The key of the attribute.
        /// </param>
        public final long getLength(String key) {
            return entries.get(key).length;
        }
        
        /// <summary>
        /// Creates an instance of <see cref = "AttributeTable"/> class that can write attributes in the given stream.
        /// </summary>
        /// <param name="output">
        /// The stream to which the table writes.
        /// </param>
        /// <param name="keys">
        /// The names of the attributes in the table.
        /// </param>
        public static AttributeTable create(BinaryWriter output, String... keys) {
            // The table records its own start position and reserves a zeroed slot per key. Slots
            // stay zero until writeEntries or writeEntry back-patches them. The key order fixes
            // each slot's index.
            AttributeTable table = new AttributeTable(output, output.getBaseStream().getPosition());
            for (int i = 0; i < keys.length; ++i) {
                output.writeLong(0);
                output.writeLong(0);
                Entry e = new Entry();
                e.index = i;
                table.entries.put(keys[i], e);
            }
            return table;
        }
        
        /// <summary>
        /// Creates an instance of <see cref = "AttributeTable"/> for reading.
        /// </summary>
        /// <param name="input">
        /// The stream from which attributes are read.
        /// </param>
        /// <param name="keys">
        /// The names of the attributes in the table.
        /// </param>
        public static AttributeTable createForRead(BinaryReader input, String... keys) {
            AttributeTable table = new AttributeTable(new BinaryWriter(input.getBaseStream()), input.getBaseStream().getPosition());
            for (int i = 0; i < keys.length; ++i) {
                // The keys must be given in the same order the writer used, because the index
                // comes only from the argument position.
                long offset = input.readUInt64();
                long length = input.readUInt64();
                Entry e = new Entry();
                e.index = i;
                e.offset = offset;
                e.length = length;
                table.entries.put(keys[i], e);
            }
            return table;
        }
    }
    
    /**
     * Writes children of the group to a stream and saves the offset of the group's properties.
     * 
     * @param group A group that is written.
     * @param output A steram to which to write.
     * @param attrs A table of attributes of the group.
     */
    private void writeChildren(Group group, BinaryWriter output, AttributeTable attrs) {
        int count = group.getChildCount();
        Node2[] children = new Node2[count];
        for (int i = 0; i < count; ++i) {
            children[i] = group.getChild(i);
        }
        // The children list comes before the visible flag and name. The decoders open the list
        // before calling writeStringAttribute, so this order must hold on both sides.
        PersistentList.create(Node2.class, new GenericList<Node2>(children), output);
        ValueCodec codec = SerializerRegistry.findSerializer(TypeUtil.typeOf(String.class));
        
        // Write "Visible" property first.
        output.writeBoolean(group.isVisible());
        codec.encode(group.getName(), output);
        
        // The offset and the "length" both record absolute stream positions. The length is really
        // the position after the bounds, and readers seek to it to skip the bounds.
        attrs.setOffset("Attributes", output.getBaseStream().getPosition());
        StreamHelper.encodeValue(group.getBounds(), TypeUtil.typeOf(PropertyList.class), output);
        attrs.setLength("Attributes", output.getBaseStream().getPosition());
    }
    
    /**
     * Reads the common node data and the frame's context, then moves past the clip attribute.
     * 
     * @param source A frame that is filled.
     * @param input A stream from which to read.
     * @param attrs A table of attributes of the frame.
     */
    private void readFrameWithContext(AbstractFrameCodec source, BinaryReader input, AttributeTable attrs) {
        writeStringAttribute(source, input, attrs);
        source.setContext((Matrix2) StreamHelper.decodeValue(TypeUtil.typeOf(Matrix2.class), input));
        
        // The Clip attribute is never decoded here. Its stored "length" is the absolute stream
        // position just past it, so this seek skips it, and the proxy loads it later through the
        // offset it was given.
        input.getBaseStream().setPosition(attrs.getLength("Clip"));
    }
    
    /**
     * Decodes a node from a stream without attributes and adds them to the node.
     * 
     * @param source A node to which to write attributes.
     * @param input A stream from which nodes are read.
     * @param attrs A table of the node's attributes.
     */
    private static void writeStringAttribute(Node2 source, BinaryReader input, AttributeTable attrs) {
        ValueCodec codec = SerializerRegistry.findSerializer(TypeUtil.typeOf(String.class));
        source.setVisible(input.readBoolean());
        source.setName((String) codec.decode(input));
        // The bounds are not decoded here. This seek jumps past them to the stored end of
        // "Attributes", and the proxy reads them later from the offset passed to setAttribute.
        input.getBaseStream().setPosition(attrs.getLength("Attributes"));
    }
    
    private Node2 readRaw(BinaryReader input) {
        AsyncStream stream = input.getBaseStream();
        long offset = input.readUInt64();
        // The stored value is an absolute end position, not a size. For example, if it is 500 and
        // the stream is at 108 after reading it, the XML reader is limited to 392 bytes.
        long len = offset - stream.getPosition();
        SubStream s = new SubStream(stream, len);
        try {
            // Both the XML fallback writer and this reader use the same contentReader instance.
            return contentReader.readNode(s);
        } finally {
            // The seek runs in the finally block, so the stream lands at the recorded end even
            // when the XML read fails or stops early. Without it, the next value in the stream
            // would be read out of step.
            stream.setPosition(offset);
        }
    }
    
    /**
     * Writes the clipped frame's contents to the specified writer.
     */
    private void writeClipped(AbstractFrameCodec source, BinaryWriter output, AttributeTable attrs) {
        // Write attributes first.
        writeChildren(source, output, attrs);
        // The frame matrix goes between the Attributes and Clip entries. readFrameWithContext
        // reads it right after skipping Attributes.
        StreamHelper.encodeValue(source.getOutline(), TypeUtil.typeOf(Matrix2.class), output);
        attrs.setOffset("Clip", output.getBaseStream().getPosition());
        StreamHelper.encodeValue(source.getAction(), TypeUtil.typeOf(GlyphGroup.class), output);
        attrs.setLength("Clip", output.getBaseStream().getPosition());
    }

    @Override
    public final void encode(Object value, BinaryWriter output) {
        // The presence flag comes first. Null writes only false, and decode returns null without
        // reading anything else.
        output.writeBoolean(value != null);
        if (value == null) {
            return;
        }
        
        // Element tags are written under their base type.
        RuntimeType type = ObjectChecks.classOf(value);
        // Writing the base type's name lets decode match the exact types it compares against with
        // ==.
        if (TypeUtil.isInstance(value, ElementTag.class)) {
            type = type.getSuperType();
        }
        output.writeString(type.describe());
        
        if (TypeUtil.isInstance(value, ShapeAnchor.class)) {
            ShapeAnchor shape = (ShapeAnchor) value;
            output.writeInt32(shape.getZOrder());
            AttributeTable attrs = AttributeTable.create(output, "Attributes");
            writeChildren(shape, output, attrs);
            StreamHelper.encodeValue(shape.getShape(), TypeUtil.typeOf(FloatDimension.class), output);
            // The table is back-patched only once every attribute position is known. writeEntries
            // restores the stream position afterwards, so writing continues after the body.
            attrs.writeEntries();
        } else if (TypeUtil.isInstance(value, HyperlinkedShape.class)) {
            HyperlinkedShape ancShape = (HyperlinkedShape) value;
            AsyncStream stream = output.getBaseStream();
            AttributeTable attrs = AttributeTable.create(output, "Attributes", "Clip", "Hyperlink");
            writeClipped(ancShape, output, attrs);
            // The Hyperlink offset is taken after writeClipped, so it follows the Clip attribute.
            // The decoder seeks to the Hyperlink end to finish the shape.
            attrs.setOffset("Hyperlink", stream.getPosition());
            StreamHelper.encodeValue(ancShape.getHyperlink(), TypeUtil.typeOf(Token.class), output);
            attrs.setLength("Hyperlink", stream.getPosition());
            attrs.writeEntries();
        } else if (TypeUtil.isInstance(value, TaggedShape.class)) {
            TaggedShape tagged = (TaggedShape) value;
            AttributeTable attrs = AttributeTable.create(output, "Attributes");
            writeChildren(tagged, output, attrs);
            // User data is written with the Object type, so its own type description travels with
            // it. Decode reads it back with the same declared type.
            StreamHelper.encodeValue(tagged.getUserData(), TypeUtil.typeOf(Object.class), output);
            attrs.writeEntries();
        } else if (TypeUtil.isInstance(value, GlyphGroup.class)) {
            GlyphGroup shape = (GlyphGroup) value;
            AsyncStream stream = output.getBaseStream();
            AttributeTable attrs = AttributeTable.create(output, "Attributes", "Clip", "Pen", "Brush", "Hyperlink");
            writeClipped(shape, output, attrs);
            attrs.setOffset("Pen", stream.getPosition());
            StreamHelper.encodeValue(shape.getSize(), TypeUtil.typeOf(Stroke2.class), output);
            attrs.setLength("Pen", stream.getPosition());
            attrs.setOffset("Brush", stream.getPosition());
            StreamHelper.encodeValue(shape.getStyle(), TypeUtil.typeOf(Brush.class), output);
            attrs.setLength("Brush", stream.getPosition());
            // The level is written outside the table, between the Brush and Hyperlink attributes.
            output.writeInt32(shape.getLevel());
            attrs.setOffset("Hyperlink", stream.getPosition());
            StreamHelper.encodeValue(shape.getContext(), TypeUtil.typeOf(Token.class), output);
            attrs.setLength("Hyperlink", stream.getPosition());
            attrs.writeEntries();
        } else {
            // By default use XML serialization for shapes.
            Node2 shape = (Node2) value;
            AsyncStream s = output.getBaseStream();
            long sPos = s.getPosition();
            // This is a placeholder for the end position, because the XML length is not known
            // until after writeNode. readRaw depends on this exact layout: end position, then XML.
            output.writeLong(0);
            contentReader.writeNode(output.getBaseStream(), shape);
            long ePos = s.getPosition();
            s.setPosition(sPos);
            // Back-patch the placeholder with the absolute end position, then return to the end so
            // later writes follow the XML.
            output.writeLong(ePos);
            s.setPosition(ePos);
        }
    }

    @Override
    public final Object decode(BinaryReader input) {
        if (!input.readBoolean()) {
            return null;
        }
        
        RuntimeType type;
        type = RuntimeType.getType(input.readString());
        
        Object result;
        if (type == TypeUtil.typeOf(ShapeAnchor.class)) {
            // The z-order sits before the attribute table on both sides, so the table's base
            // offset is taken after it.
            int zOrder = input.readInt32();
            AttributeTable attrs = AttributeTable.createForRead(input, "Attributes");
            IndexedList<Node2> shapes = PersistentList.open(Node2.class, input);
            // The proxy keeps the reader and the table so attributes can be decoded lazily from
            // their recorded offsets, after the read has moved on.
            ShapeCollection shape = new ShapeCollection(input, shapes, new KeyLongForwarder(this, attrs), zOrder);
            shape.setAttribute("Attributes", attrs.getOffset("Attributes"), TypeUtil.typeOf(PropertyList.class));
            writeStringAttribute(shape, input, attrs);
            shape.attachTo(TypeUtil.castTo(StreamHelper.decodeValue(TypeUtil.typeOf(FloatDimension.class), input), FloatDimension.class));
            result = shape;
        } else if (type == TypeUtil.typeOf(HyperlinkedShape.class)) {
            AttributeTable attrs = AttributeTable.createForRead(input, "Attributes", "Clip", "Hyperlink");
            IndexedList<Node2> items = PersistentList.open(Node2.class, input);
            HyperlinkedShapeProxy shape = new HyperlinkedShapeProxy(input, items, new KeyLongRelay(this, attrs));
            shape.setAttribute("Attributes", attrs.getOffset("Attributes"), TypeUtil.typeOf(PropertyList.class));
            shape.setAttribute("Clip", attrs.getOffset("Clip"), TypeUtil.typeOf(GlyphGroup.class));
            shape.setAttribute("Hyperlink", attrs.getOffset("Hyperlink"), TypeUtil.typeOf(Token.class));
            readFrameWithContext(shape, input, attrs);
            // Leave the stream after the last attribute so the next value in the stream can be
            // read.
            input.getBaseStream().setPosition(attrs.getLength("Hyperlink"));
            result = shape;
        } else if (type == TypeUtil.typeOf(TaggedShape.class)) {
            AttributeTable attrs = AttributeTable.createForRead(input, "Attributes");
            IndexedList<Node2> items = PersistentList.open(Node2.class, input);
            TaggedShapeProxy shape = new TaggedShapeProxy(input, items, new WriterBridge(this, attrs));
            shape.setAttribute("Attributes", attrs.getOffset("Attributes"), TypeUtil.typeOf(PropertyList.class));
            writeStringAttribute(shape, input, attrs);
            shape.setUserData(StreamHelper.decodeValue(TypeUtil.typeOf(Object.class), input));
            result = shape;
        } else if (type == TypeUtil.typeOf(GlyphGroup.class)) {
            AttributeTable attrs = AttributeTable.createForRead(input, "Attributes", "Clip", "Pen", "Brush", "Hyperlink");
            IndexedList<Node2> items = PersistentList.open(Node2.class, input);
            GlyphGroupProxy shape = new GlyphGroupProxy(input, items, new LongForwarder(this, attrs));
            shape.setAttribute("Attributes", attrs.getOffset("Attributes"), TypeUtil.typeOf(PropertyList.class));
            shape.setAttribute("Clip", attrs.getOffset("Clip"), TypeUtil.typeOf(GlyphGroup.class));
            shape.setAttribute("Pen", attrs.getOffset("Pen"), TypeUtil.typeOf(Stroke2.class));
            shape.setAttribute("Brush", attrs.getOffset("Brush"), TypeUtil.typeOf(Brush.class));
            shape.setAttribute("Hyperlink", attrs.getOffset("Hyperlink"), TypeUtil.typeOf(Token.class));
            readFrameWithContext(shape, input, attrs);
            // Pen and Brush are left for lazy loading. Seeking to the Brush end is what positions
            // the stream on the level value.
            input.getBaseStream().setPosition(attrs.getLength("Pen"));
            input.getBaseStream().setPosition(attrs.getLength("Brush"));
            // The level is written between Brush and Hyperlink and has no table slot. Its place in
            // encode and here must stay in step.
            shape.setLevel(input.readInt32());
            input.getBaseStream().setPosition(attrs.getLength("Hyperlink"));
            result = shape;
        } else {
            result = readRaw(input);
        }
        
        return result;
    }
}
