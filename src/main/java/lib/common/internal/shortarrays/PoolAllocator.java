/*
 * Supplies a new zero-filled 64-element short array on each get, never reusing one; the
 * constructor keeps nothing from its argument.
 */
package lib.common.internal.shortarrays;

import app.functions.Supplier;

/**
 * Creates 64-element short blocks.
 */
final class PoolAllocator extends Supplier<short[]> {

	PoolAllocator(JpegScanDecoder codec) {
		
	}

	@Override
	public final short[] get() {
		return new short[64];
	}

}
