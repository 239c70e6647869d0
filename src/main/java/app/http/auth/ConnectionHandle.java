package app.http.auth;

import app.arrays.dynamic.DateTime;
import app.arrays.dynamic.TimeSpan;

class ConnectionHandle
{
	private boolean started;
	private DateTime lastUsed;

	private ConnectionPool	config;
	private ProxyReader	reader;

	/**
	 * Connection handle
	 * @param config
	 */
	public ConnectionHandle(ConnectionPool config)
	{
		// The last-used time starts at construction time, and stop() later resets it to now.
		this.lastUsed = new DateTime();
		this.config = config;
		DateTime.now().copyTo(this.lastUsed);
		this.reader = new ProxyReader(this, config.limit);
	}

	// ========

	public ProxyReader getReader()
	{
		return reader;
	}

	// ========

	public boolean isStarted()
	{
		return this.started;
	}

	public ConnectionPool getConfig()
	{
		return this.config;
	}
	
	public DateTime getLastUsed() { return this.lastUsed; }

	public ChannelPool getSettings() {
		return this.getConfig().limit;
	}

	// ========

	/**
	 * Marks the handle as stopped and records the current time
	 */
	public void stop()
	{
		// Locks the pool's shared maxConnections object, so start and stop on handles of one pool
		// exclude each other.
		synchronized (this.getSettings()) 
		{		
			this.started = false;
			DateTime.now().copyTo(this.lastUsed);
		}
	}

	/**
	 * Marks the handle as started
	 * @return false if it was already started
	 */
	public boolean start()
	{
		synchronized (this.getSettings()) 
		{		
			if (this.started)
			{
				return false;
			}

			this.started = true;
			// Starting pushes the last-used time 3650 days ahead; a repeated start returns false and
			// leaves it unchanged.
			DateTime.add(DateTime.now(), TimeSpan.fromDays(3650.0)).copyTo(this.lastUsed);
			return true;
		}
	}

}
