/*
 * Stores pages of object arrays in a memory-mapped file by serializing each page into a growable
 * memory stream and copying it into a region of the file. A page is written as a header (page id,
 * total byte length, element count), then one int index per element into a list of distinct
 * objects, then those objects serialized in that order. readPage reverses this. Each chunk's
 * timestamp holds its file position and its offset holds its serialized length. New regions are
 * taken from the shared offset field, which only grows.
 */
package lib.common.internal.pagestore;

import app.mapping.Cursor2;
import app.mapping.GenericList;
import app.mapping.IntMap;
import app.mapping.KeyValue;
import app.core.common.runtime.errors.ExceptionUtil;
import app.io.streams.AsyncStream;
import app.cache.policy.ServiceRegistry;
import app.exceptions.ArgumentNullException;
import io.InvalidDataException;
import app.functions.Function3;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.array.Disposable2;
import app.arrays.dynamic.ObjectChecks;
import io.buffer.chunked.Chunk;
import app.dex.util.access.TypeUtil;
import app.reflect.fixup.CustomFixupHandler;
import app.reflect.fixup.SurrogateSelectorChain;
import app.reflect.fixup.ValueHolder;
import app.reflect.fixup.ValueTransformer;
import app.platform.runtime.sdk.internal.core.streams.BufferStream;
import app.platform.runtime.sdk.internal.core.streams.GrowableMemoryStream;
import app.util.locks.ReflectUtil;

import java.lang.reflect.Array;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class ObjectArrayPageStore<T> extends AbstractPageStore {
	public ObjectArrayPageStore(Class pClass, MappedFile pMemory, ServiceRegistry pConfiguration, long pBufferSize) {
		super(pMemory);
		elementClass = pClass;
		// The factory is checked first, so a missing formatter fails construction instead of the
		// first save or load.
		if (pConfiguration.getFactory() == null) {
			throw new ArgumentNullException("serializationOptions", "formatter is null in specified serialization options.");
		}
		extraSize = pBufferSize;
		serializer = pConfiguration.getFactory();
		// Every provider entry with a non-null transformer is registered for its key type, and all
		// entries share one ValueHolder. Entries with null values are skipped. With no providers
		// the selector is set to null explicitly.
		if (pConfiguration.getProviders() != null && pConfiguration.getProviders().size() > 0) {
			SurrogateSelectorChain selector = new SurrogateSelectorChain();
			ValueHolder holder = new ValueHolder(255);
			Cursor2<KeyValue<Class, ValueTransformer>> enumerator = pConfiguration.getProviders().iterator();
			try {
				while (enumerator.hasNext()) {
					KeyValue pair = enumerator.next();
					if (pair.getValue() != null) {
						selector.addSurrogate(TypeUtil.typeOf((Class)pair.getKey()), holder, (ValueTransformer)pair.getValue());
					}
				}
			} finally {
				// Runs in finally so the cursor is released even when addSurrogate throws, but
				// only if it implements Disposable2.
				if (TypeUtil.isInstanceOf(enumerator, Disposable2.class)) {
					enumerator.dispose();
				}
			}
			serializer.setSurrogateSelector(selector);
		} else {
			serializer.setSurrogateSelector(null);
		}
		// Regions are handed out from byte 0 of the file.
		this.offset = 0L;
	}

	/**
	 * Assigns the next free file position to the chunk and grows the file when the serialized page does not fit.
	 */
	static void reserveRegion(ObjectArrayPageStore pStore, MappedFile pMemory, Chunk pChunk, GrowableMemoryStream pStream) {
		// The chunk's timestamp records where its page starts in the file, and readPage and
		// writeRegion later map from it.
		pChunk.setTimestamp(pStore.offset);
		// Example: file size 1000, offset 900, page length 200 leaves 100 free bytes, so the file
		// grows to 1200 plus extraSize and offset becomes 1100.
		if (pMemory.getSize() - pStore.offset < pStream.getLength()) {
			pMemory.setSize(pMemory.getSize() + pStream.getLength() + pStore.extraSize);
		}
		pStore.offset += pStream.getLength();
	}

	/**
	 * Copies the serialized page into the mapped file region of the chunk.
	 */
	static void writeRegion(ObjectArrayPageStore pStore, MappedFile pMemory, Chunk pChunk, GrowableMemoryStream pStream) {
		// The stream buffer is rewound before put, because after serialization its position sits
		// at the end of the written data and put would copy only what remains after it.
		ByteBuffer mapped = AbstractPageStore.mapBuffer(pMemory, pChunk.getTimestamp(), pStream.getLength(), FileChannel.MapMode.READ_WRITE);
		((Buffer)pStream.getBuffer()).position(0);
		mapped.put(pStream.getBuffer());
	}

	/**
	 * Reads the page header, the element indexes and the unique objects back into the chunk's array.
	 */
	static void readPage(ObjectArrayPageStore pStore, MappedFile pMemory, int pPageId, Chunk pChunk) {
		// The chunk's offset is used as the region length, so it must equal the serialized page
		// length stored in the header.
		ByteBuffer mapped = AbstractPageStore.mapBuffer(pMemory, pChunk.getTimestamp(), pChunk.getOffset(), FileChannel.MapMode.READ_ONLY);
		AsyncStream stream = new BufferStream(mapped, pChunk.getOffset());
		try {
			BinaryReader reader = new BinaryReader(stream);
			// The page id, byte length and element count are each compared with what the chunk
			// expects. Any mismatch is reported as damaged storage.
			if (reader.readInt32() != pPageId) {
				throw ExceptionUtil.wrap(new InvalidDataException("Unexpected buffer page index was read from file storage. Maybe this storage was damaged."));
			}
			if (reader.readInt64() != pChunk.getOffset()) {
				throw ExceptionUtil.wrap(new InvalidDataException("Unexpected buffer byte size was read from file storage. Maybe this storage was damaged."));
			}
			int count = reader.readInt32();
			Object[] values = (Object[])pChunk.getValue();
			if (count != values.length) {
				throw ExceptionUtil.wrap(new InvalidDataException("Unexpected buffer size was read from file storage. Maybe this storage was damaged."));
			}
			// Index into the unique objects for each element, -1 stands for the default value
			int[] indexes = new int[count];
			int k = 0;
			// Starting at -1 means a page whose indexes are all -1 reads zero unique objects.
			int maxIndex = -1;
			for (int n = 0; n < count; n++) {
				int index = reader.readInt32();
				if (maxIndex < index) {
					maxIndex = index;
				}
				indexes[n] = index;
			}
			Class type = pStore.elementClass;
			maxIndex++;
			// Example: indexes [-1, 0, 1, 0] give maxIndex 1, so two objects are read and the
			// values become [default, u0, u1, u0].
			Object[] uniques = (Object[])Array.newInstance(type, maxIndex);
			for (int n = 0; n < uniques.length; n++) {
				uniques[n] = pStore.serializer.readObject(stream);
			}
			// One default instance is created and assigned to every slot marked -1, so those slots
			// share the same object.
			Object defaultObject = ReflectUtil.getInstance(pStore.elementClass);
			for (; k < values.length; k++) {
				int index = indexes[k];
				if (index == -1) {
					values[k] = defaultObject;
				} else {
					values[k] = uniques[index];
				}
			}
		} finally {
			// The stream over the mapped buffer is disposed even when a header check throws.
			stream.dispose();
		}
	}

	@Override
	public void loadPage(int pPageId, Chunk pChunk) {
		// Loading only maps and reads the file region, so it runs under the read lock.
		bufferPool.runUnderReadLock(indexReader, pPageId, pChunk);
	}

	@Override
	public void savePage(int pPageId, Chunk pCapacity) {
		GrowableMemoryStream memoryStream = new GrowableMemoryStream();
		try {
			Object[] buffer = (Object[])pCapacity.getValue();
			memoryStream.setLength(buffer.length * 4 + 12);
			BinaryWriter writer = new BinaryWriter(memoryStream);
			writer.writeInt32(pPageId);
			// Skips 8 bytes past the page id as a slot for the total length, which is filled in
			// after the objects are serialized.
			memoryStream.seek(8L, 1);
			Object[] values = (Object[])pCapacity.getValue();
			writer.writeInt32(values.length);
			Object defaultObject = ReflectUtil.getInstance(elementClass);
			IntMap uniques = new IntMap();
			GenericList index = new GenericList();
			int po = 0;
			int co = 0;
			int k = 0;
			while (k < buffer.length) {
				Object o = values[k];
				// Elements equal to a fresh default instance are stored as -1 and are not
				// serialized at all.
				if (ObjectChecks.isEqual(o, defaultObject)) {
					writer.writeInt32(-1);
				} else {
					// tryGetIndex returns the stored index through this one-element array, and co
					// takes that value when the object was already seen.
					Integer[] pIndex = new Integer[]{co};
					boolean found = uniques.tryGetIndex(o, pIndex);
					co = pIndex[0];
					if (found) {
						writer.writeInt32(co);
					} else {
						writer.writeInt32(po);
						// A first occurrence gets the next index po and is queued for
						// serialization. Example: [a, default, b, a] writes 0, -1, 1, 0 and queues
						// a, b.
						uniques.put(o, po);
						index.add(o);
						++po;
					}
				}
				++k;
			}
			// Objects are serialized in first-seen order, matching the indexes 0..po-1 that
			// readPage uses to rebuild the array.
			GenericList.ListCursor sequence = index.iterator();
			try {
				while (sequence.hasNext()) {
					Object obj = sequence.next();
					serializer.writeObject(memoryStream, obj);
				}
			} finally {
				if (TypeUtil.isInstanceOf(sequence, Disposable2.class)) {
					sequence.dispose();
				}
			}
			// Returns to byte 4, just after the page id, to write the final stream length into the
			// reserved slot.
			memoryStream.seek(4L, 0);
			writer.writeLong(memoryStream.getLength());
			// The write-locked call runs only when the chunk is not locked or its recorded length
			// is smaller than the new page. Otherwise the chunk's timestamp, and so its file
			// position, is left unchanged.
			if (!pCapacity.isLocked() || pCapacity.getOffset() < memoryStream.getLength()) {
				bufferPool.runUnderWriteLock(pageReader, pCapacity, memoryStream);
			}
			// Must be set before any later load, because readPage maps exactly this many bytes and
			// checks it against the stored length.
			pCapacity.setOffset(memoryStream.getLength());
			bufferPool.runUnderReadLock(pageWriter, pCapacity, memoryStream);
		} finally {
			memoryStream.dispose();
		}
	}

//Function3 Implementations
	private final Function3<MappedFile, Chunk, GrowableMemoryStream> pageWriter = new MapWriteHandler(this);
	
	private final Function3<MappedFile, Chunk, GrowableMemoryStream> pageReader = new MapSyncHandler(this);
	
	private final Function3<MappedFile, Integer, Chunk> indexReader = new MapReadHandler(this);

//Fields
	Class elementClass;
	/**
	 * Extra bytes added beyond the required amount whenever reserveRegion enlarges the file.
	 */
	final long extraSize;
	/**
	 * Serializes and deserializes the distinct objects of each page, using the surrogate selector
	 * set up in the constructor.
	 */
	final CustomFixupHandler serializer;
	/**
	 * Next free file position. It is only ever increased, by exactly each reserved page length.
	 */
	long offset;
}
