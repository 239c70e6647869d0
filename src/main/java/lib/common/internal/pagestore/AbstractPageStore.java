package lib.common.internal.pagestore;

import io.buffer.chunked.Chunk;
import app.util.locks.LockedCall;

import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Subclasses reach the mapped file through bufferPool's locked calls.
 */
public abstract class AbstractPageStore {
	protected AbstractPageStore(MappedFile pMappedFile) {
		bufferPool = new LockedCall<>(pMappedFile);
	}

	public abstract void loadPage(int pPageId, Chunk pChunk);

	public abstract void savePage(int pPageId, Chunk pChunk);

	/**
	 * Fills the chunk back from the stored page, as loadPage does; the swap buffers call it for a
	 * chunk that was swapped out.
	 */
	public final void storePage(int pPageId, Chunk pChunk) {
		loadPage(pPageId, pChunk);
	}

	protected final LockedCall<MappedFile> bufferPool;

	/**
	 * Callers pass the region length in bytes as pMaxDataOffset, not an end position.
	 */
	static ByteBuffer mapBuffer(MappedFile pMappedFile, long pDataOffset, long pMaxDataOffset, FileChannel.MapMode pMapMode) {
		return pMappedFile.mapRegion(pMapMode, pDataOffset, pMaxDataOffset);
	}
}
