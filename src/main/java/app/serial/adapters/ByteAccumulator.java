/*
 * Writes a Size value as two 32-bit integers, width first and then height, after casting the
 * untyped value through TypeUtil.
 */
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
		lib.common.geometry.Size val = TypeUtil.cast(
			value, lib.common.geometry.Size.class);

		outFile.writeInt32(val.getWidth());
		outFile.writeInt32(val.getHeight());
	}
}
