package adapters;

import app.chart.model.GlyphGroup;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.dex.util.access.TypeUtil;
import app.graphics.geometry.PointF;
import app.graphics.text.ColorScheme;
import app.graphics.text.ColorStop;
import app.graphics.text.DrawColor;
import app.graphics.text.Matrix2;
import app.serial.registry.SerializerRegistry;
import app.serial.registry.ValueCodec;

/**
 * Adapter for serializing ColorScheme objects field by field.
 */
public class FloatRecordAdapter implements ValueCodec
{
    /**
     * Writes a presence flag and, for a non-null value, the fields of a ColorScheme.
     *
     * @param instance to encode.
     * @param writer to write to the data stream.
     */
    @Override
    public final void encode(Object instance, BinaryWriter writer)
    {
        // The presence flag comes first so decode can return null for an absent value without
        // reading any field.
        boolean notNull = instance != null;
        writer.writeBoolean(notNull);
        if (!notNull) {
            return;
        } else {
            // Decode looks up codecs for the same set of types, so both sides use matching codecs
            // for each field.
            ValueCodec s0 = SerializerRegistry.findSerializer(TypeUtil.typeOf(app.graphics.text.Matrix2.class));
            ValueCodec s1 = SerializerRegistry.findSerializer(TypeUtil.typeOf(app.graphics.geom.WrapMode.class));
            ValueCodec s2 = SerializerRegistry.findSerializer(TypeUtil.typeOf(app.graphics.text.ColorStop[].class));
            ValueCodec s3 = SerializerRegistry.findSerializer(TypeUtil.typeOf(float[].class));
            ValueCodec s6 = SerializerRegistry.findSerializer(TypeUtil.typeOf(app.graphics.geometry.PointF.class));
            ValueCodec s7 = SerializerRegistry.findSerializer(TypeUtil.typeOf(app.graphics.text.DrawColor.class));
            ValueCodec s8 = SerializerRegistry.findSerializer(TypeUtil.typeOf(app.graphics.text.DrawColor[].class));
            ValueCodec s9 = SerializerRegistry.findSerializer(TypeUtil.typeOf(app.chart.model.GlyphGroup.class));
            ColorScheme record = (ColorScheme) instance;
            // Field order is the stream format: decode reads style, priority, stops, weights,
            // offsets, context, center color, surround colors, center, focus scales in exactly this
            // order, so any change here must be mirrored there.
            s0.encode(record.getStyle(), writer);
            // Priority goes through the WrapMode codec, and decode unboxes whatever that codec
            // returns to an int.
            s1.encode(record.getPriority(), writer);
            s2.encode(record.getStops(), writer);
            // Weights and offsets share the float[] codec, so only their position tells them apart
            // on read.
            s3.encode(record.getWeights(), writer);
            s3.encode(record.getOffsets(), writer);
            s9.encode(record.getContext(), writer);
            s7.encode(record.getCenterColor(), writer);
            s8.encode(record.getSurroundColors(), writer);
            // duplicate() is called on both points, so getCenter() and getFocusScales() must
            // not return null here.
            s6.encode(record.getCenter().duplicate(), writer);
            s6.encode(record.getFocusScales().duplicate(), writer);
        }
    }

    /**
     * Reads a ColorScheme written by encode, or null when the presence flag is false.
     *
     * @param reader to read from the data stream.
     * @return entity that was decoded.
     */
    @Override
    public final Object decode(BinaryReader reader)
    {
        boolean notNull = reader.readBoolean();
        if (!notNull) {
            return null;
        } else {
            ValueCodec s0 = SerializerRegistry.findSerializer(TypeUtil.typeOf(app.graphics.text.Matrix2.class));
            ValueCodec s1 = SerializerRegistry.findSerializer(TypeUtil.typeOf(app.graphics.geom.WrapMode.class));
            ValueCodec s2 = SerializerRegistry.findSerializer(TypeUtil.typeOf(app.graphics.text.ColorStop[].class));
            ValueCodec s3 = SerializerRegistry.findSerializer(TypeUtil.typeOf(float[].class));
            ValueCodec s6 = SerializerRegistry.findSerializer(TypeUtil.typeOf(app.graphics.geometry.PointF.class));
            ValueCodec s7 = SerializerRegistry.findSerializer(TypeUtil.typeOf(app.graphics.text.DrawColor.class));
            ValueCodec s8 = SerializerRegistry.findSerializer(TypeUtil.typeOf(app.graphics.text.DrawColor[].class));
            ValueCodec s9 = SerializerRegistry.findSerializer(TypeUtil.typeOf(app.chart.model.GlyphGroup.class));
            // Reads follow the encode order one for one; a read moved out of place shifts every
            // field after it.
            Matrix2 style = (Matrix2) s0.decode(reader);
            int priority = (int) s1.decode(reader);
            ColorStop[] stops = TypeUtil.cast(s2.decode(reader), ColorStop[].class);
            float[] weights = TypeUtil.cast(s3.decode(reader), float[].class);
            float[] offsets = TypeUtil.cast(s3.decode(reader), float[].class);
            GlyphGroup context = (GlyphGroup) s9.decode(reader);
            DrawColor centerColor = (DrawColor) s7.decode(reader);
            DrawColor[] surroundColors = TypeUtil.cast(s8.decode(reader), DrawColor[].class);
            PointF center = TypeUtil.castTo(s6.decode(reader), PointF.class);
            PointF focusScales = TypeUtil.castTo(s6.decode(reader), PointF.class);
            // Context and center go to the constructor; the remaining fields are applied after
            // construction, with the focus scales set through setFocusScales.
            ColorScheme record = new ColorScheme(context, center);
            record.setCenterColor(centerColor);
            record.setSurroundColors(surroundColors);
            record.setFocusScales(focusScales);
            record.setStops(stops);
            record.setWeights(weights);
            record.setOffsets(offsets);
            record.setStyle(style);
            record.setPriority(priority);
            return (Object) record;
        }
    }


}
