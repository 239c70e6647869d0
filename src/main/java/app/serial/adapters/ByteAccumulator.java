package app.serial.adapters;

import app.dex.io.BinaryWriter;
import app.dex.util.access.TypeUtil;
import app.serial.registry.SerializerRegistry;

final class ByteAccumulator
	extends SerializerRegistry.WriteAdapter2
{
	@Override
	public final void write(Object value, BinaryWriter outFile)
	{
		app.graphics.geometry.Size val = TypeUtil.cast(
			value, app.graphics.geometry.Size.class);

		// Width then height, each a 32-bit integer; readers must use this order.
		outFile.writeInt32(val.getWidth());
		outFile.writeInt32(val.getHeight());
	}
}
