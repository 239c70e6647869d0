/*
 * Builds the memory-mapped file for a cache and chooses the page store that reads and writes its
 * pages. Element types with a fixed binary form go to a direct accessor when the settings are not
 * enabled. All other types go to a serializing accessor with a service registry.
 */
package lib.common.internal.pagestore;

import app.cache.policy.CacheSettings;
import app.cache.policy.ServiceRegistry;
import app.core.common.runtime.storage.cache.marshal.CodecMarker;
import app.dex.util.access.TypeUtil;

/**
 * Creates page accessor which loads or stores page data into specified memory region based on specified settings.
 */
public final class PageStoreFactory {

	/**
	 * Gets the memory mapped file that backs up cache.
	 */
	public final MappedFile getMemory() {
		return memory;
	}

	public final AbstractPageStore getPageStore() {
		return pageStore;
	}

	public PageStoreFactory(Class pType, CacheSettings pSettings, int pStoreSize, int pPageSize) {
		elementType = pType;
		config = pSettings;
		pageCount = pStoreSize;
		elementSize = pPageSize;
		// The product is taken as long so that large stores do not overflow int. For example,
		// 100000 pages of 65536 bytes is 6,553,600,000 bytes.
		memory = new MappedFile(pSettings.getName(), pStoreSize * (long)pPageSize);
		AbstractPageStore store = null;
		// Primitives, Number subclasses, Boolean, Character, value types and CodecMarker-annotated
		// types use the direct accessor, but only when pSettings.isEnabled() is false.
		if ((pType.isPrimitive() || Number.class.isAssignableFrom(pType) || pType == Boolean.class || pType == Character.class || TypeUtil.typeOf(pType).isValueType() || pType.getAnnotation(CodecMarker.class) != null) && !pSettings.isEnabled()) {
			store = memory.newAccessor(pType, pStoreSize);
		} else {
			ServiceRegistry context;
			ServiceRegistry settingsContext = pSettings.getContext();
			if (settingsContext != null) {
				context = settingsContext;
			} else {
				context = ServiceRegistry.createDefault();
			}
			// Shifting the capacity left by 20 bits turns it from mebibytes into bytes, so a
			// capacity of 4 gives 4,194,304.
			store = memory.newTypedAccessor(pType, context, pSettings.getCapacity() << 10 << 10);
		}
		pageStore = store;
	}

	private final Class elementType;
	private final CacheSettings config;
	private final int pageCount;
	private final int elementSize;
	private MappedFile memory;
	private AbstractPageStore pageStore;
}
