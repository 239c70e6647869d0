package adapters;

import app.graphics.text.DrawColor;
import app.graphics.text.SolidBrush;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.serial.registry.SerializerRegistry;
import app.serial.registry.ValueCodec;
import app.dex.util.access.TypeUtil;

/**
 * Serializes a {@link SolidBrush} as: [bool non-null] + its {@link DrawColor}
 * via the registered color serializer.
 */
public class SolidBrushAdapter implements ValueCodec {
	@Override
	public final void encode(Object val, BinaryWriter w) {
		w.writeBoolean(val != null);
		if (val == null) return;
		// Only the color is stored, so the decoded brush is a new SolidBrush built from that color
		// alone.
		ValueCodec colorSer = SerializerRegistry.findSerializer(TypeUtil.tokenFor(DrawColor.class));
		colorSer.encode(((SolidBrush) val).getColor(), w);
	}
	@Override
	public final Object decode(BinaryReader r) {
		// A false flag yields null with no further bytes read.
		if (!r.readBoolean()) return null;
		ValueCodec colorSer = SerializerRegistry.findSerializer(TypeUtil.tokenFor(DrawColor.class));
		DrawColor color = (DrawColor) colorSer.decode(r);
		return new SolidBrush(color);
	}
}
