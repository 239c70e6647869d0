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
		ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.Size val = TypeUtil.cast(
			value, ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.Size.class);

		// Width then height, each a 32-bit integer; readers must use this order.
		outFile.writeInt32(val.getWidth());
		outFile.writeInt32(val.getHeight());
	}
}
