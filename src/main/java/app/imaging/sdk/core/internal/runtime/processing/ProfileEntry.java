package app.imaging.sdk.core.internal.runtime.processing;

import app.io.streams.AsyncStream;

/**
 * A profile stream in use, with the lock its users hold while they read it and the number of
 * users that acquired it.
 */
public final class ProfileEntry
{
	private final AsyncStream stream;
	private final Object syncRoot = new Object();
	private int users;

	ProfileEntry(AsyncStream stream)
	{
		this.stream = stream;
	}

	AsyncStream getStream()
	{
		return stream;
	}

	int addUser()
	{
		return ++users;
	}

	int removeUser()
	{
		return --users;
	}

	public Object getSyncRoot()
	{
		return syncRoot;
	}
}
