package app.imaging.sdk.core.internal.runtime.processing;

import java.util.IdentityHashMap;
import java.util.Map;

import app.io.streams.AsyncStream;

/**
 * Hands out one entry per profile stream, so writers sharing a stream read it one at a time
 * under the entry's lock. An entry is dropped when its last user releases it.
 */
public final class ProfileCache
{
	private static final ProfileCache INSTANCE = new ProfileCache();

	private final Map<AsyncStream, ProfileEntry> entries = new IdentityHashMap<AsyncStream, ProfileEntry>();

	private ProfileCache()
	{
	}

	public static ProfileCache getInstance()
	{
		return INSTANCE;
	}

	public synchronized ProfileEntry acquire(AsyncStream stream)
	{
		ProfileEntry entry = entries.get(stream);
		if (entry == null)
		{
			entry = new ProfileEntry(stream);
			entries.put(stream, entry);
		}
		entry.addUser();
		return entry;
	}

	public synchronized void release(ProfileEntry entry)
	{
		if (entry.removeUser() <= 0)
			entries.remove(entry.getStream());
	}
}
