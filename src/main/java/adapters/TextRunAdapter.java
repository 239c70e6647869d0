package adapters;

import app.graphics.text.TextFont;
import font.table2.FontRegistry;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.serial.registry.ValueCodec;

/**
 * Serializes a {@link TextFont} as: [bool non-null] + [String family] +
 * [float size] + [i32 style] + [i32 mode] when non-null.
 */
public class TextRunAdapter implements ValueCodec {
	/**
	 * The field order written here must match the read order in decode exactly, because there are
	 * no tags and each value is read positionally.
	 */
	@Override
	public final void encode(Object val, BinaryWriter w) {
		// Always write a discriminator byte
		boolean hasValue = (val != null);
		w.writeBoolean(hasValue);
		if (!hasValue) return;

		TextFont tf = (TextFont) val;

		// Write font properties
		w.writeString(tf.getFontName());		// family/name
		w.writeFloat(tf.getSize());				// size
		w.writeInt32(tf.getStyle());			// style
		w.writeInt32(tf.getMode());			// rendering mode
	}

	@Override
	public final Object decode(BinaryReader r) {
		// Read discriminator byte (first byte is always bool)
		boolean hasValue = r.readBoolean();
		if (!hasValue) return null;

		String family = r.readString();
		float size = r.readSingle();
		int style = r.readInt32();
		int mode = r.readInt32();

		// The font is rebuilt through the shared factory rather than constructed directly.
		FontRegistry factory = FontRegistry.getInstance();
		return factory.createFont(family, size, style, mode);
	}
}
