/*
 * Keeps named ConnectionPool entries for one Uri2 owner, along with the keep-alive, certificate
 * and address settings used when sockets are opened. getConnection looks up or creates a pool by
 * name and asks it for a reader. When the pool reports a new connection, getConnection bumps
 * openCount and starts a RepeatingTask that uses the timeout as both its delay and its period.
 * runCleanup calls tryAcquire, which drops pools whose acquire returns true and disposes the task
 * once none remain. Pool map access is synchronized on this, while the resolved address holder is
 * cached under the separate lock object.
 */
package app.http.auth;

import app.collections.dictionary.ChainedDictionary;

import app.arrays.dynamic.AbstractVisitor;
import app.arrays.dynamic.DateTime;
import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.TimeSpan;
import app.arrays.dynamic.Uri2;
import app.arrays.dynamic.Version;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.InvalidOperationException;
import app.mapping.GenericList;
import app.mapping.IntMap;
import app.sheet.iterators.CertificateInfo;
import app.net.winsock.LongKeys;
import lib.common.internal.ioctl.NativeSocket;
import thread.sched.RepeatingTask;

public class ChannelPool {
	/**
	 * Pools keyed by name. The map is null until the first getConnection and is set back to null
	 * by tryAcquire when it empties.
	 */
	private ChainedDictionary<String, ConnectionPool> channels;
	private CertificateInfo primaryCert;
	private boolean connected;
	private SocketCallback failure;
	private CookieHolder cachedHolder;
	private int keepAliveInterval;
	private RepeatingTask cleanupTask;
	private CertificateInfo secondaryCert;
	private boolean keepAliveFlag;
	private int keepAliveTime;
	private boolean keepAliveEnabled;
	private Version parent;
	private boolean pauseRequested;
	/**
	 * Receives the time value that each tryAcquire pass writes into out[0].
	 */
	private DateTime waiter = new DateTime();
	private boolean open;
	/**
	 * Guards only cachedHolder in cookieHolder; the pool map uses the monitor of this instead.
	 */
	private final Object lock;
	private Uri2 owner;
	private int capacity;
	/**
	 * Milliseconds, used as the acquire span in tryAcquire and as the cleanup task's delay and
	 * period.
	 */
	private int timeout;
	int openCount;

	ChannelPool(Uri2 uri, int size, int interval)
	{
		open = true;
		lock = new Object();
		owner = uri;
		capacity = size;
		timeout = interval;
		openCount = 0;
		DateTime.getDefault().copyTo(waiter);
	}

	/**
	 * Returns true when no pools remain afterwards. out must hold a non-null DateTime at index 0,
	 * because EMPTY is copied into it before anything else.
	 */
	final boolean tryAcquire(DateTime[] out)
	{
		DateTime t = DateTime.EMPTY;
		t.copyTo(out[0]);
		TimeSpan ts = new TimeSpan();
		Iterable<ConnectionPool> iter;
		synchronized(this)
		{
			if (channels == null || channels.size() == 0)
			{
				t.copyTo(waiter);
				return true;
			}
			TimeSpan.fromMilliseconds(timeout).copyValueTo(ts);
			// The pools are snapshotted under the monitor so that the acquire calls below run
			// without holding it.
			GenericList<ConnectionPool> copy = new GenericList<ConnectionPool>();
			for (ConnectionPool p : channels.values())
				copy.add6(p);
			iter = copy;
		}
		// Pools whose acquire returns true are collected here and removed from the map in the
		// second synchronized block.
		GenericList<ConnectionPool> indices = null;
		for (ConnectionPool p : iter)
		{
			if (p.acquire(ts.copy(), out))
			{
				if (indices == null)
				{
					indices = new GenericList<ConnectionPool>();
				}
				indices.add6(p);
			}
		}
		synchronized(this)
		{
			out[0].copyTo(waiter);
			if (indices != null)
			{
				for (ConnectionPool p : indices)
				{
					if (channels == null ||
							channels.size() == 0)
					{
						throw new InvalidOperationException();
					}
					channels.remove(p.getName());
				}
			}
			// Dropping the empty map lets the next getConnection allocate a fresh one, and the
			// cleanup task is disposed because nothing is left to poll.
			if (channels != null &&
					channels.size() == 0)
			{
				channels = null;
			}
			if (channels == null)
			{
				if (cleanupTask != null)
				{
					cleanupTask.dispose();
					cleanupTask = null;
				}
				return true;
			}
		}
		return false;
	}

	static void runCleanup(ChannelPool pool, Object state)
	{
		DateTime t = new DateTime();
		// tryAcquire writes through the array, so the fresh DateTime is wrapped in a one-element
		// array.
		DateTime[] out = new DateTime[] {t};
		pool.tryAcquire(out);
		out[0].copyTo(t);
	}
	
	/**
	 * Writes the low 32 bits of value little-endian at start through start + 3; for example, 300
	 * gives 44, 1, 0, 0.
	 */
	private static void writeInt(byte[] buf, long value, int start) 
	{
		byte byte1 = (byte)(value & 255);
		byte byte2 = (byte)((value & 65280) >> 8);
		byte byte3 = (byte)((value & 16711680) >> 16);
		byte byte4 = (byte)((value & 4278190080L) >> 24);
		buf[start] = byte1;
		buf[start + 1] = byte2;
		buf[start + 2] = byte3;
		buf[start + 3] = byte4;
	}
	
	public int getCapacity() {
		return capacity;
	}

	final void setPauseRequested(boolean value)
	{
		pauseRequested = value;
	}

	public Uri2 getOwner()
	{
		return owner;
	}

	final boolean check(NativeSocket socket, IPEndPoint endPoint)
	{
		if (null == failure) {
			return true;
		}
		try
		{
			// Always throws a NullPointerException, so a set callback yields false
			throw null;
		}
		catch (RuntimeException e)
		{
			return false;
		}
	}

	final AbstractVisitor getConnection(ProxyExchange exchange, String name)
	{
		ProxyReader reader;
		synchronized(this)
		{
			boolean[] out = new boolean[] {false};
			// A null name shares the pool stored under the empty string.
			if (name == null)
			{
				name = "";
			}
			ConnectionPool[] placeholder = new ConnectionPool[] {null};
			Boolean b = channels != null && channels.tryGetValue(name, placeholder);
			ConnectionPool p = placeholder[0];
			if (!b)
			{
				// A new pool gets a PendingDecrement bound to this in its queue before it is
				// stored in the map.
				p = new ConnectionPool(this, name);
				p.queue.add(new PendingDecrement(this));
				if (channels == null)
				{
					channels = new ChainedDictionary<String, ConnectionPool>();
				}
				channels.add(name, p);
			}
			// getOrCreate sets out[0]; when it is true, openCount rises and the cleanup timer is
			// created if none exists yet.
			reader = p.getOrCreate(exchange, out);
			if (out[0])
			{
				openCount++;
				if (cleanupTask == null)
				{
					cleanupTask = new RepeatingTask(new CallbackForwarder(this), null, timeout, timeout);
				}
			}
		}
		// getVisitor runs after the monitor is released.
		return reader.getVisitor(exchange);
	}

	public boolean isConnected()
	{
		return connected;
	}

	final void setParent(Version value)
	{
		this.parent = value;
	}

	final void setCertificates(CertificateInfo primary, CertificateInfo secondary)
	{
		this.secondaryCert = secondary;
		this.primaryCert = primary;
	}

	public void setOpen(boolean value)
	{
		this.open = value;
	}

	final boolean isOpen()
	{
		if (open)
		{
			return true;
		}
		return false;
	}
	final boolean isPauseRequested()
	{
		return pauseRequested;
	}

	/**
	 * Values are checked only when enabling; settings passed with enabled false are stored as
	 * given.
	 */
	public void setKeepAlive(boolean enabled, int time, int interval)
	{
		if (enabled)
		{
			if (time <= 0)
			{
				throw new ArgumentOutOfRangeException("keepAliveTime", "Must be greater than 0");
			}
			if (interval <= 0)
			{
				throw new ArgumentOutOfRangeException("keepAliveInterval", "Must be greater than 0");
			}
		}
		keepAliveEnabled = enabled;
		keepAliveTime = time;
		keepAliveInterval = interval;
	}

	final void updateOpen(boolean value)
	{
		open = value;
	}

	final CookieHolder cookieHolder()
	{
		CookieHolder x;
		synchronized(lock)
		{
			x = cachedHolder;
			// A cached holder is returned without resolving again.
			if (x != null)
			{
				return x;
			}
			String s = owner.getHost();
			// Host types 3 and 4 are parsed as addresses; a type 4 host loses its first and last characters
			if (owner.getHostType() != 4 && owner.getHostType() != 3)
			{
				try
				{
					cachedHolder = HostResolver.resolve(s);
					return cachedHolder;
				}
				catch (RuntimeException e)
				{
					// A resolution failure returns null and caches nothing, so the next call tries
					// again.
					return null;
				}
			}
			String address;
			if (owner.getHostType() == 4)
			{
				address = SystemStrings.substring(s, 1, s.length() - 2);
			}
			else
			{
				address = s;
			}
			// Address-type hosts are parsed directly and cached without calling HostResolver.
			x = new CookieHolder();
			cachedHolder = x;
			x.setCookies(new IPAddress[] {IPAddress.parse(address)});
			return x;
		}
	}

	final void writeKeepAlive(NativeSocket socket)
	{
		// With keep-alive off nothing is written, so the flag word below is always 1.
		if (!keepAliveEnabled)
		{
			return;
		}
		// Three little-endian ints in order: flag, time, interval.
		byte[] buf = new byte[12];
		writeInt(buf, keepAliveEnabled ? 1L : 0L, 0);
		writeInt(buf, keepAliveTime, 4);
		writeInt(buf, keepAliveInterval, 8);
		socket.ioctl(LongKeys.KEEP_ALIVE_VALUES, buf, null);
	}

	public Version getParent()
	{
		return parent;
	}

	public void setConnected(boolean value)
	{
		connected = value;
	}

	final boolean getKeepAliveFlag()
	{
		return keepAliveFlag;
	}

	final void setKeepAliveFlag(boolean value)
	{
		keepAliveFlag = value;
	}
}
