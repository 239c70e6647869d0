package adapters;

import app.graphics.text.ColorStop;
import app.graphics.text.DrawColor;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.serial.registry.SerializerRegistry;
import app.serial.registry.ValueCodec;
import app.dex.util.access.TypeUtil;

/**
 * Serializes a {@link ColorStop} as: [bool non-null] + its {@link DrawColor} via the registered
 * color serializer + [float position].
 */
public class DelegatingAdapter implements ValueCodec {
	@Override
	public final void encode(Object val, BinaryWriter w) {
		w.writeBoolean(val != null);
		if (val == null) return;
		ColorStop stop = (ColorStop) val;
		ValueCodec colorSer = SerializerRegistry.findSerializer(TypeUtil.tokenFor(DrawColor.class));
		colorSer.encode(stop.getColor(), w);
		w.writeFloat(stop.getPosition());
	}
	@Override
	public final Object decode(BinaryReader r) {
		// A false flag yields null with no further bytes read.
		if (!r.readBoolean()) return null;
		ValueCodec colorSer = SerializerRegistry.findSerializer(TypeUtil.tokenFor(DrawColor.class));
		DrawColor color = (DrawColor) colorSer.decode(r);
		float position = r.readSingle();
		return new ColorStop(color, position);
	}
}
