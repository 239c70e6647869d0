/*
 * Turns seven brush and gradient kinds into a binary stream and back: a presence flag, then the
 * runtime type name, then that kind's fields in a fixed order. Nested values such as colors,
 * points, rectangles, paths and arrays go to codecs looked up in SerializerRegistry by type. The
 * private write/read helper pairs lay out the parts several kinds share: shader base, angled
 * gradient, path gradient, coordinate pair, gradient data and scale. Decode must consume fields in
 * exactly the order encode produced them, so a change on one side needs the matching change on the
 * other.
 */
package app.codec.model;

import lib.common.geometry.BaseImage;
import lib.common.geometry.Bounds;
import lib.common.geometry.Color2;
import lib.common.geometry.CoordinatePair;
import lib.common.geometry.FloatRectangle;
import lib.common.geometry.GradientData;
import lib.common.geometry.LinkConnector;
import lib.common.geometry.Path;
import lib.common.geometry.Point3;
import lib.common.geometry.ScaledOperation;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.RuntimeType;
import app.arrays.dynamic.SystemStrings;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.dex.util.access.TypeUtil;
import app.exceptions.NotSupportedException;
import app.graphics.brush.AngledGradient;
import app.graphics.brush.BrushStyle;
import app.graphics.brush.ImageBrush;
import app.graphics.brush.LinearGradientBrush;
import app.graphics.brush.PathGradient;
import app.graphics.brush.RadialGradient;
import app.graphics.brush.ShaderBase;
import app.graphics.brush.StopBuffer;
import app.graphics.brush.StopListGradient;
import app.graphics.brush.StopPair;
import app.serial.registry.SerializerRegistry;
import app.serial.registry.ValueCodec;

/**
 * Holds no fields, so every call works only through the reader or writer passed in.
 */
public class ModelCodec implements ValueCodec {
	/**
	 * Writes a boolean flag and, only for a non-null pair, its xs then ys arrays through the
	 * float[] codec, so a null pair costs a single boolean on the stream.
	 */
	private static void writeCoordinatePair(CoordinatePair pair, BinaryWriter writer) {
		writer.writeBoolean(pair != null);
		if (pair == null)
			return;
		ValueCodec serializer;
		serializer = SerializerRegistry.findSerializer(TypeUtil.typeOf(float[].class));
		serializer.encode(pair.getXs(), writer);
		serializer.encode(pair.getYs(), writer);
	}

	/**
	 * Layout for path-based gradients is points array, gradient path, start point, end point, then
	 * shader base. The StopListGradient and RadialGradient decode branches read these fields
	 * inline rather than through a helper, so this order must stay in step with both.
	 */
	private void writePathGradient(PathGradient gradient, BinaryWriter writer) {
		SerializerRegistry.findSerializer(TypeUtil.typeOf(Point3[].class))
				.encode(gradient.getPoints(), writer);
		SerializerRegistry.findSerializer(TypeUtil.typeOf(Path.class))
				.encode(gradient.getGradientPath(), writer);
		ValueCodec pointSerializer = SerializerRegistry.findSerializer(TypeUtil.typeOf(Point3.class));
		pointSerializer.encode(gradient.getStartPoint().copy(), writer);
		pointSerializer.encode(gradient.getEndPoint().copy(), writer);
		writeShaderBase(gradient, writer);
	}

	/**
	 * Scale is the last field of every shader base and of both stop kinds; readScale reads it back
	 * as a single-precision float.
	 */
	private static void writeScale(ScaledOperation operation, BinaryWriter writer) {
		writer.writeFloat(operation.getScale());
	}

	private static void readScale(ScaledOperation operation, BinaryReader reader) {
		operation.setScale(reader.readSingle());
	}

	/**
	 * Shader base layout is level as a 32-bit int, the matrix through the Bounds codec, then
	 * scale; readShaderBase reads the same three in the same order.
	 */
	private void writeShaderBase(ShaderBase shader, BinaryWriter writer) {
		writer.writeInt32(shader.getLevel());
		SerializerRegistry.findSerializer(TypeUtil.typeOf(Bounds.class))
				.encode(shader.getMatrix(), writer);
		writeScale(shader, writer);
	}

	/**
	 * A false flag returns null without touching the float[] codec, matching the lone boolean that
	 * writeCoordinatePair emits for a null pair.
	 */
	private static CoordinatePair readCoordinatePair(BinaryReader reader) {
		if (!reader.readBoolean())
			return null;
		ValueCodec serializer;
		serializer = SerializerRegistry.findSerializer(TypeUtil.typeOf(float[].class));
		var xs = TypeUtil.cast(serializer.decode(reader), float[].class);
		var ys = TypeUtil.cast(serializer.decode(reader), float[].class);
		var pair = new CoordinatePair();
		pair.setXs(xs);
		pair.setYs(ys);
		return pair;
	}

	/**
	 * Reads bounds, angle, repeating flag and flipped flag before the shader base, the order
	 * writeAngledGradient uses.
	 */
	private void readAngledGradient(AngledGradient gradient, BinaryReader reader) {
		gradient.setBounds(TypeUtil.retype(SerializerRegistry.findSerializer(TypeUtil.typeOf(FloatRectangle.class)).decode(reader), FloatRectangle.class));
		gradient.setAngle(reader.readSingle());
		gradient.setRepeating(reader.readBoolean());
		gradient.setFlipped(reader.readBoolean());
		readShaderBase(gradient, reader);
	}

	private void readShaderBase(ShaderBase shader, BinaryReader reader) {
		shader.setLevel(reader.readInt32());
		Bounds bounds;
		bounds = (Bounds) SerializerRegistry.findSerializer(TypeUtil.typeOf(Bounds.class)).decode(reader);
		// A missing matrix keeps the shader's current one.
		if (bounds != null)
			shader.setMatrix(bounds);
		readScale(shader, reader);
	}

	/**
	 * Uses the same flag-then-payload scheme as readCoordinatePair, with the stop colors first and
	 * the offsets second.
	 */
	private static GradientData readGradientData(BinaryReader reader) {
		if (!reader.readBoolean())
			return null;
		var stops = TypeUtil.cast(SerializerRegistry.findSerializer(TypeUtil.typeOf(Color2[].class)).decode(reader), Color2[].class);
		var offsets = TypeUtil.cast(SerializerRegistry.findSerializer(TypeUtil.typeOf(float[].class)).decode(reader), float[].class);
		var data = new GradientData();
		data.setStops(stops);
		data.setOffsets(offsets);
		return data;
	}

	private static void writeGradientData(GradientData data, BinaryWriter writer) {
		writer.writeBoolean(data != null);
		if (data == null)
			return;
		SerializerRegistry.findSerializer(TypeUtil.typeOf(Color2[].class))
				.encode(data.getStops(), writer);
		SerializerRegistry.findSerializer(TypeUtil.typeOf(float[].class))
				.encode(data.getOffsets(), writer);
	}

	/**
	 * For BrushStyle and LinearGradientBrush this block follows the kind-specific fields, so the
	 * shader base ends up last on the stream for both.
	 */
	private void writeAngledGradient(AngledGradient gradient, BinaryWriter writer) {
		SerializerRegistry.findSerializer(TypeUtil.typeOf(FloatRectangle.class))
				.encode(gradient.getBounds().copy(), writer);
		writer.writeFloat(gradient.getAngle());
		writer.writeBoolean(gradient.isRepeating());
		writer.writeBoolean(gradient.isFlipped());
		writeShaderBase(gradient, writer);
	}

	/**
	 * A null value writes only a false flag. Otherwise the value's type is compared against each
	 * supported type in turn. A type equal to none of the seven reaches the final branch and
	 * throws, after the flag and type name have already been written.
	 */
	@Override
	public final void encode(Object value, BinaryWriter writer) {
		writer.writeBoolean(value != null);
		if (value == null)
			return;
		var type = ObjectChecks.classOf(value);
		// The type name precedes the payload so that decode can pick the matching branch.
		writer.writeString(type.describe());
		// A StopBuffer is stored as one color followed by its scale.
		if (type == TypeUtil.typeOf(StopBuffer.class)) {
			StopBuffer border = (StopBuffer) value;
			SerializerRegistry.findSerializer(TypeUtil.typeOf(Color2.class))
					.encode(border.getStops().copy(), writer);
			writeScale(border, writer);
		} else if (type == TypeUtil.typeOf(StopPair.class)) {
			StopPair buffer = (StopPair) value;
			var colorSerializer = SerializerRegistry.findSerializer(TypeUtil.typeOf(Color2.class));
			colorSerializer.encode(buffer.getOuterStops().copy(), writer);
			colorSerializer.encode(buffer.getInnerStops().copy(), writer);
			writer.writeInt32(buffer.getOffset());
			writeScale(buffer, writer);
		} else if (type == TypeUtil.typeOf(BrushStyle.class)) {
			BrushStyle brush = (BrushStyle) value;
			var colorSerializer = SerializerRegistry.findSerializer(TypeUtil.typeOf(Color2.class));
			colorSerializer.encode(brush.getStartTransform().copy(), writer);
			colorSerializer.encode(brush.getEndTransform().copy(), writer);
			writeCoordinatePair(brush.getPaint(), writer);
			writeAngledGradient(brush, writer);
		} else if (type == TypeUtil.typeOf(LinearGradientBrush.class)) {
			LinearGradientBrush styles = (LinearGradientBrush) value;
			writeGradientData(styles.getColorMap(), writer);
			writeAngledGradient(styles, writer);
		} else if (type == TypeUtil.typeOf(StopListGradient.class)) {
			StopListGradient bar = (StopListGradient) value;
			SerializerRegistry.findSerializer(TypeUtil.typeOf(Color2.class))
					.encode(bar.getTransform().copy(), writer);
			SerializerRegistry.findSerializer(TypeUtil.typeOf(Color2[].class))
					.encode(bar.toStopArray(), writer);
			writeCoordinatePair(bar.getFillPattern(), writer);
			writePathGradient(bar, writer);
		} else if (type == TypeUtil.typeOf(RadialGradient.class)) {
			RadialGradient period = (RadialGradient) value;
			writeGradientData(period.getColorMap(), writer);
			writePathGradient(period, writer);
		} else if (type == TypeUtil.typeOf(ImageBrush.class)) {
			ImageBrush array = (ImageBrush) value;
			SerializerRegistry.findSerializer(TypeUtil.typeOf(BaseImage.class))
					.encode(array.getImage(), writer);
			SerializerRegistry.findSerializer(TypeUtil.typeOf(LinkConnector.class))
					.encode(array.getImageAttributes(), writer);
			SerializerRegistry.findSerializer(TypeUtil.typeOf(FloatRectangle.class))
					.encode(array.getDestRect().copy(), writer);
			writeShaderBase(array, writer);
		} else {
			throw new NotSupportedException(
					SystemStrings.formatString("The {0} does not supported serialize operation for objects with type {1}.",
							ObjectChecks.classOf(this).getFullName(), type.getFullName()));
		}
	}

	/**
	 * A false flag yields null without reading a type name. Otherwise the name written by
	 * describe() is resolved, and the branch chosen must read the same field sequence its encode
	 * branch wrote.
	 */
	@Override
	public final Object decode(BinaryReader reader) {
		if (!reader.readBoolean())
			return null;
		var type = RuntimeType.getType(reader.readString());
		if (type == TypeUtil.typeOf(StopBuffer.class)) {
			var a = TypeUtil.retype(SerializerRegistry.findSerializer(TypeUtil.typeOf(Color2.class)).decode(reader), Color2.class).copy();
			var border = new StopBuffer(a.copy());
			readScale(border, reader);
			return border;
		} else if (type == TypeUtil.typeOf(StopPair.class)) {
			var colorSerializer = SerializerRegistry.findSerializer(TypeUtil.typeOf(Color2.class));
			var a = TypeUtil.retype(colorSerializer.decode(reader), Color2.class).copy();
			var b = TypeUtil.retype(colorSerializer.decode(reader), Color2.class).copy();
			var c = reader.readInt32();
			// The pair starts empty and is filled afterwards: outer color, inner color, offset,
			// then scale from the stream.
			var buffer = new StopPair();
			buffer.joinOuter(a.copy());
			buffer.joinInner(b.copy());
			buffer.setOffset(c);
			readScale(buffer, reader);
			return buffer;
		} else if (type == TypeUtil.typeOf(BrushStyle.class)) {
			var colorSerializer = SerializerRegistry.findSerializer(TypeUtil.typeOf(Color2.class));
			var a = TypeUtil.retype(colorSerializer.decode(reader), Color2.class).copy();
			var b = TypeUtil.retype(colorSerializer.decode(reader), Color2.class).copy();
			// The coordinate pair is read before the brush is created because it precedes the
			// angled-gradient fields on the stream.
			var pair = readCoordinatePair(reader);
			var brush = new BrushStyle();
			brush.attachToStart(a.copy());
			brush.attachToEnd(b.copy());
			brush.setPaint(pair);
			readAngledGradient(brush, reader);
			return brush;
		} else if (type == TypeUtil.typeOf(LinearGradientBrush.class)) {
			var colorMap = readGradientData(reader);
			var styles = new LinearGradientBrush();
			styles.setColorMap(colorMap);
			readAngledGradient(styles, reader);
			return styles;
		} else if (type == TypeUtil.typeOf(StopListGradient.class)) {
			// Every field up to the end point is read into locals first. The constructor needs the
			// points or the path, which sit after the transform, stops and pattern on the stream.
			var transform = TypeUtil.retype(SerializerRegistry.findSerializer(TypeUtil.typeOf(Color2.class)).decode(reader), Color2.class).copy();
			var stops = TypeUtil.cast(SerializerRegistry.findSerializer(TypeUtil.typeOf(Color2[].class)).decode(reader), Color2[].class);
			var pattern = readCoordinatePair(reader);
			var points = TypeUtil.cast(SerializerRegistry.findSerializer(TypeUtil.typeOf(Point3[].class)).decode(reader), Point3[].class);
			var path = (Path) SerializerRegistry.findSerializer(TypeUtil.typeOf(Path.class)).decode(reader);
			var pointSerializer = SerializerRegistry.findSerializer(TypeUtil.typeOf(Point3.class));
			var a = TypeUtil.retype(pointSerializer.decode(reader), Point3.class).copy();
			var b = TypeUtil.retype(pointSerializer.decode(reader), Point3.class).copy();
			// A non-null points array selects the point-based constructor. Only when points
			// decoded as null is the path used, so a stream carrying both rebuilds the gradient
			// from its points.
			StopListGradient bar = points != null ? new StopListGradient(points) : new StopListGradient(path);
			bar.setStartPoint(a.copy());
			bar.setEndPoint(b.copy());
			bar.applyTransform(transform.copy());
			// A null stop array leaves the stops the constructor set in place.
			if (stops != null)
				bar.setStops(stops);
			bar.setFillPattern(pattern);
			readShaderBase(bar, reader);
			return bar;
		} else if (type == TypeUtil.typeOf(RadialGradient.class)) {
			var colorMap = readGradientData(reader);
			var points = TypeUtil.cast(SerializerRegistry.findSerializer(TypeUtil.typeOf(Point3[].class)).decode(reader), Point3[].class);
			var path = (Path) SerializerRegistry.findSerializer(TypeUtil.typeOf(Path.class)).decode(reader);
			var pointSerializer = SerializerRegistry.findSerializer(TypeUtil.typeOf(Point3.class));
			var a = TypeUtil.retype(pointSerializer.decode(reader), Point3.class).copy();
			var b = TypeUtil.retype(pointSerializer.decode(reader), Point3.class).copy();
			// Makes the same points-over-path choice as the StopListGradient branch.
			RadialGradient period = points != null ? new RadialGradient(points) : new RadialGradient(path);
			period.setStartPoint(a.copy());
			period.setEndPoint(b.copy());
			period.setColorMap(colorMap);
			readShaderBase(period, reader);
			return period;
		} else if (type == TypeUtil.typeOf(ImageBrush.class)) {
			var image = (BaseImage) SerializerRegistry.findSerializer(TypeUtil.typeOf(BaseImage.class)).decode(reader);
			var attrs = (LinkConnector) SerializerRegistry.findSerializer(TypeUtil.typeOf(LinkConnector.class)).decode(reader);
			var destRect = TypeUtil.retype(SerializerRegistry.findSerializer(TypeUtil.typeOf(FloatRectangle.class)).decode(reader), FloatRectangle.class).copy();
			// The image, destination rectangle and attributes all go into the constructor, and the
			// shader base is applied afterwards.
			var array = new ImageBrush(image, destRect.copy(), attrs);
			readShaderBase(array, reader);
			return array;
		} else {
			throw new NotSupportedException(SystemStrings.formatString("The {0} does not supported deserialize operation for objects with type {1}.",
					ObjectChecks.classOf(this).getFullName(), type.getFullName()));
		}
	}
}
