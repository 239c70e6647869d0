package app.imaging.lib.core.internal.impl.value;

import java.nio.ByteBuffer;

/**
 * Copies the fields of a value-type element to and from a page buffer.
 */
public interface ValueTypeCopier
{
	void writeValue(Object value, ByteBuffer stream);

	void readValue(Object value, ByteBuffer stream);
}
