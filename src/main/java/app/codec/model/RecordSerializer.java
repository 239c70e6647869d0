/*
 * Writes a StrokeStyle to a binary stream and rebuilds it field by field, behind a leading
 * presence flag. Scalar fields go straight to the writer. The arrows, paint, geometry and the two
 * float arrays go through codecs looked up by type. decode must read every value in exactly the
 * order encode writes it, because the stream carries no field tags.
 */
package app.codec.model;

import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.dex.util.access.TypeUtil;
import app.serial.registry.SerializerRegistry;
import app.serial.registry.ValueCodec;
import djvu.codec.io.StreamHelper;
import lib.common.geometry.Bounds;
import lib.common.geometry.ScaledOperation;
import lib.common.geometry.Segment;
import lib.common.geometry.StrokeStyle;

public class RecordSerializer implements ValueCodec {

	@Override
	public final void encode(Object input, BinaryWriter writer) {
		final StrokeStyle sp;
		// A false flag alone stands for null, and decode returns null when it reads false.
		writer.writeBoolean(input != null);
		if (input == null) return;
		
		// Non-null input that is not a StrokeStyle throws ClassCastException here, after the flag
		// has already been written.
		sp = (StrokeStyle) input;		
		writer.writeFloat(sp.getOpacity());
		writer.writeInt32(sp.getCap());
		writer.writeInt32(sp.getDashStyle());
		writer.writeInt32(sp.getJoin());
		writer.writeInt32(sp.getArrowType());
		

		// Save the edge information.
		ValueCodec codec = SerializerRegistry.findSerializer(
				TypeUtil.typeOf(Segment.class));

		// The end arrow is written before the start arrow, and decode reads them in the same
		// order.
		codec.encode(sp.getEndArrow(), writer);
		codec.encode(sp.getStartArrow(), writer);
		
		writer.writeFloat(sp.getMiterLimit());
		writer.writeInt32(sp.getBlendMode());
		
		// Save the paint object information.
		codec = SerializerRegistry.findSerializer(
				TypeUtil.typeOf(Bounds.class));
		codec.encode(sp.getPaint(), writer);
		
		writer.writeInt32(sp.getGeometryKind());
		// The geometry goes through StreamHelper rather than a registry codec, and decode mirrors
		// that.
		StreamHelper.encodeValue(sp.getGeometry(), 
				TypeUtil.typeOf(ScaledOperation.class), writer);
		writer.writeInt32(sp.getArrowSize());
		writer.writeFloat(sp.getWidth());

		codec = SerializerRegistry.findSerializer(
		TypeUtil.typeOf(float[].class));
		
		// One float-array codec writes both arrays, dash pattern first.
		codec.encode(sp.getDashPattern(), writer);
		codec.encode(sp.getPatternScales(), writer);
	}

	@Override
	public final Object decode(BinaryReader reader) {
		boolean flag;
		if (!(flag = reader.readBoolean())) return null;

		final float opacity = reader.readSingle();
		final int cap = reader.readInt32();
		final int dashStyle = reader.readInt32();
		final int join = reader.readInt32();		
		final int arrowType = reader.readInt32();

		// Read the edge information.
		ValueCodec codec = SerializerRegistry.findSerializer(
				TypeUtil.typeOf(Segment.class));
		
		final Segment endArrow = (Segment) 
				codec.decode(reader);				
		final Segment startArrow = (Segment) 
				codec.decode(reader);

		final float miterLimit = reader.readSingle();
		final int blendMode = reader.readInt32();
		
		Bounds paint;
		codec = SerializerRegistry.findSerializer(
				TypeUtil.typeOf(Bounds.class));
		
		paint = (Bounds) codec.decode(reader);
		// Consumes the geometry kind written by encode so that later reads stay aligned; the value
		// is not applied to the result.
		reader.readInt32();

		ScaledOperation geometry = (ScaledOperation) 
				StreamHelper.decodeValue(TypeUtil.typeOf(
						ScaledOperation.class), reader);

		final int arrowSize = reader.readInt32();
		final float width = reader.readSingle();

		Class<?> floatArr3 = float[].class;
		codec = SerializerRegistry.findSerializer(
		TypeUtil.typeOf(floatArr3));

		float[] dashPattern = (float[]) TypeUtil.castChecked(codec.decode(reader),
				floatArr3);
		float[] patternScales = (float[]) TypeUtil.castChecked(codec.decode(reader),
				floatArr3);

		// Geometry and opacity go to the constructor, and every other field is applied by setters
		// afterwards.
		StrokeStyle sp = new StrokeStyle(geometry, opacity);
		sp.setCap(cap);
		sp.setDashStyle(dashStyle);
		sp.setJoin(join);
		sp.setArrowType(arrowType);
		
		sp.setEndArrow(endArrow);
		sp.setStartArrow(startArrow);
		
		sp.setMiterLimit(miterLimit);
		sp.setBlendMode(blendMode);
		sp.setArrowSize(arrowSize);
		sp.setWidth(width);
		sp.setPatternScales(patternScales);
		
		// Paint and dash pattern are set only when they decode as non-null, so a null leaves
		// whatever the constructor gave. Pattern scales are set even when null.
		if (paint != null)
			sp.setPaint(paint);
		if (dashPattern != null)
			sp.setDashPattern(dashPattern);
		
		return sp;
	}
	
}
