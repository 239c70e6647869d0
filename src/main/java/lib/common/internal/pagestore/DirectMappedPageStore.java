package lib.common.internal.pagestore;

import flags.Option;
import codec.array.ArraySaver;
import codec.array.SaverFactory;
import app.exceptions.ArgumentOutOfRangeException;
import app.functions.Function2;
import app.functions.Function5;
import app.array.Disposable2;
import app.core.common.runtime.storage.cache.marshal.PageScope;
import io.buffer.chunked.Chunk;
import app.util.locks.ClassSizeUtil;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Stores arrays of fixed-size elements directly in file pages, with page N starting at pageSize *
 * N.
 */
public class DirectMappedPageStore extends AbstractPageStore implements Disposable2 {
	DirectMappedPageStore(Class pElementType, MappedFile pMemoryFile, long pBufferSize) {
		super(pMemoryFile);
		pageSize = pBufferSize;
		// pageScope is already set here, because field initializers run before the constructor
		// body.
		arraySaver = new SaverFactory(pElementType, pageScope).getSaver();
		elementSize = ClassSizeUtil.sizeOf(pElementType);
	}

	/**
	 * Reads array data from the byte buffer into the value and clears the scope afterwards.
	 */
	static void readFromBuffer(DirectMappedPageStore pStore, Object pValue, ByteBuffer pBuffer) {
		pStore.arraySaver.readArray(pValue, pBuffer);
		// Clearing after each read keeps the shared scope from carrying state into the next page.
		pStore.pageScope.clear();
	}

	/**
	 * Maps the region of the specified page and passes it with the array to the handler.
	 */
	static void mapPage(DirectMappedPageStore pStore, MappedFile pMemory, int pPageIndex, Object pValue, FileChannel.MapMode pMapMode, BufferWriter pHandler) {
		if (Array.getLength(pValue) * (long) pStore.elementSize + pStore.pageSize * pPageIndex > pMemory.getSize()) {
			throw new ArgumentOutOfRangeException("pageIndex", "pageIndex is out of range.");
		}
		// size is long, so size * pPageIndex is computed in long. For example, pageSize 4096 and
		// page 3 map bytes 12288 to 16383.
		long size = pStore.pageSize;
		pHandler.writeTo(pValue, AbstractPageStore.mapBuffer(pMemory, size * pPageIndex, size, pMapMode));
	}

	@Override
	public void loadPage(int pPageId, Chunk pChunk) {
		// Mapping and transfer happen inside one bufferPool call, so the region is read under its
		// lock.
		bufferPool.runUnderReadLock(readMapper, pPageId, pChunk.getValue(), FileChannel.MapMode.READ_ONLY, readHandler);
	}

	@Override
	public void savePage(int pPageId, Chunk pChunk) {
		// Same path as loadPage, with a writable mapping and writeHandler.
		bufferPool.runUnderReadLock(writeMapper, pPageId, pChunk.getValue(), FileChannel.MapMode.READ_WRITE, writeHandler);
	}

	@Override
	public void dispose() {
		// Releases the scope shared with arraySaver.
		pageScope.release();
	}

//Inner Classes
	/**
	 * Helper abstract class used to transfer array data between a value and a memory mapped byte buffer.
	 */
	static abstract class BufferWriter extends Option {

		/**
		 * Function that transfers array data between the value and the specified byte buffer.
		 *
		 * @param pValue  : Array whose data is transferred.
		 * @param pBuffer : Byte buffer mapped from the file region.
		 */
		public abstract void writeTo(Object pValue, ByteBuffer pBuffer);
	}

	/**
	 * Scope used by the array saver.
	 */
	final PageScope pageScope = new PageScope();

	/**
	 * Function that gets memory mapped stream from specified file region and assigns it into handler that writes data using desired mode.
	 */
	private final Function5<MappedFile, Integer, Object, FileChannel.MapMode, BufferWriter> writeMapper = new ModeHandler(this);
	
	/**
	 * Helper used to write element data into specified byte buffer.
	 */
	private final BufferWriter writeHandler = new ElementBufferWriter(this);
	
	/**
	 * Function that gets memory mapped stream from specified file region and assigns it into handler that reads data using desired mode.
	 */
	private final Function5<MappedFile, Integer, Object, FileChannel.MapMode, BufferWriter> readMapper = new MapModeHandler(this);
	
	/**
	 * Helper used to write data read from byte buffer into element
	 */
	private final BufferWriter readHandler = new ByteHandler(this);
	
	private final Function2<MappedFile, Long> lengthCache = new LongHandler(this);
	
	/**
	 * Size of each page persisted in value file.
	 */
	final long pageSize;
	
	/**
	 * Used to read/write element arrays to/from disk.
	 */
	ArraySaver arraySaver;
	
	/**
	 * Size of each element persisted in specified element array.
	 */
	int elementSize;
}
