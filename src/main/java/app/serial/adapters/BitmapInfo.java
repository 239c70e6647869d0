package app.serial.adapters;

import app.dex.io.BinaryReader;
import app.serial.registry.SerializerRegistry;

/**
 * Read adapter which reads a 16-bit value.
 */
final class BitmapInfo
	extends SerializerRegistry.ReadAdapter
{
	@Override
	public final Object read(BinaryReader file)
	{
		// Consumes one 16-bit value and returns it without validation.
		return file.readInt16();
	}
}
