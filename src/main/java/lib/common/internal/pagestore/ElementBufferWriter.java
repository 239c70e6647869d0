/*
 * Writes an array into a mapped byte buffer by delegating to the owning page store's array saver.
 * It keeps no other state.
 */
package lib.common.internal.pagestore;

import java.nio.ByteBuffer;

final class ElementBufferWriter extends DirectMappedPageStore.BufferWriter {
	ElementBufferWriter(DirectMappedPageStore pPageStore) {
		owner = pPageStore;
	}

	@Override
	public final void writeTo(Object pValue, ByteBuffer pBuffer) {
		owner.arraySaver.writeArray(pValue, pBuffer);
	}
	
	private DirectMappedPageStore owner;
}
