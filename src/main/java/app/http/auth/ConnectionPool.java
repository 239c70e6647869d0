/*
 * Keeps a named list of ConnectionHandle entries, guarded by the shared limit object whose
 * capacity bounds the pool. getOrCreate hands out an unstarted handle's reader, otherwise shares
 * the tail handle at capacity, otherwise adds a new handle. acquire prunes unstarted handles
 * beyond capacity or idle too long, turning keep-alive off on their readers after leaving the
 * lock.
 */
package app.http.auth;

import app.arrays.dynamic.AbstractVisitor;
import app.arrays.dynamic.DateTime;
import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.TimeSpan;
import app.collections2.RingQueue;
import app.collections3.DoubleLiteral;
import app.collections3.PdfDocumentContext;
import app.mapping.GenericList;
import flags.ItemList;

import java.util.Iterator;

final class ConnectionPool
{
	public final ItemList<AbstractVisitor> queue;
	/**
	 * Lock object for both methods; its capacity caps how many handles are kept.
	 */
	ChannelPool limit;
	private String name;
	private PdfDocumentContext<ConnectionHandle> connections;
	private RingQueue pending;
	
	public ConnectionPool(ChannelPool limit, String name)
	{
		super();
		this.queue = new ConnectionQueue(this);
		this.limit = limit;
		this.name = name;
		this.connections = new PdfDocumentContext<ConnectionHandle>();
		this.pending = new RingQueue();
	}
	
	// Drops idle connections that are surplus or unused for too long; returns true when none remain.
	final boolean acquire(TimeSpan idleTimeout, DateTime[] oldestUsage)
	{
		boolean result = false;
		// Taken once, so every pass measures idle time against the same instant.
		DateTime time1 = DateTime.now().snapshot();
		// Repeats until a pass removes nothing, then returns whether the list was empty after that
		// pass.
		while (true)
		{
			GenericList<ProxyReader> list = null;
			DoubleLiteral node1;
			synchronized (this.limit)
			{
				node1 = this.connections.getHead();
				int num2 = 0;
				while (node1 != null)
				{
					ConnectionHandle connection = (ConnectionHandle) node1.getValue();
					// Read before any removal so the walk can continue past a removed node.
					DoubleLiteral node2 = node1.getNext();
					// Counts every handle, started or not, so a handle's position includes started
					// ones; with capacity 2 and three recent unstarted handles, the third is
					// removed.
					num2++;
					if (!connection.isStarted())
					{
						if (num2 <= this.limit.getCapacity() && TimeSpan.lessThan(DateTime.subtract(time1, connection.getLastUsed()), idleTimeout))
						{
							if (DateTime.greaterThan(connection.getLastUsed(), oldestUsage[0]))
							{
								// Keeps the latest last-used time among retained handles, written
								// into the caller's existing instance.
								connection.getLastUsed().copyTo(oldestUsage[0]);
							}
						}
						else
						{
							if (list == null)
							{
								list = new GenericList<ProxyReader>();
							}
							list.addItem(connection.getReader());
							this.connections.removeNode(node1);
						}
					}
					node1 = node2;
				}
				result = (this.connections.size() == 0);
			}
			if (list == null)
			{
				return result;
			}
			// Runs outside the synchronized block, so the lock is not held while readers are
			// updated.
			Iterator iterator1 = list.iterator();
			while (iterator1.hasNext())
			{
				ProxyReader reader1 = (ProxyReader) iterator1.next();
				reader1.setKeepAlive(false);
			}
		}
	}
	
	// Reuses a free connection, else recycles the last one at capacity, else opens a new one; flagArray[0] tells whether it is new.
	public final ProxyReader getOrCreate(ProxyExchange request, boolean[] flagArray)
	{
		ProxyReader reader;
		synchronized (this.limit)
		{
			ConnectionHandle connection = null;
			Iterator<ConnectionHandle> iterator1 = this.connections.iterator();
			while (true)
			{
				if (!iterator1.hasNext())
				{
					break;
				}
				ConnectionHandle connHandle = iterator1.next();
				if (!connHandle.isStarted())
				{
					connection = connHandle;
					// Moves the free handle to the end of the list; the loop breaks right after.
					this.connections.removeValue(connHandle);
					this.connections.add(connection);
					break;
				}
			}
			if (connection != null)
			{
				flagArray[0] = false;
				ProxyReader reader1 = connection.getReader();
				if (reader1.isChallenged())
				{
					EndpointInfo nTCredential = null;
					EndpointInfo nTCredential2 = reader1.getChallengeCredentials();
					CredentialsProvider credential = null;
					boolean flag = false;
					// Proxy credentials are used only when a proxy exists and does not accept the
					// host.
					if (request.getProxy() != null)
					{
						if (!request.getProxy().accepts(request.getHost()))
						{
							flag = true;
						}
					}
					if (!flag)
					{
						credential = request.getDefaultCredentials();
					}
					else
					{
						credential = request.getProxy().getHandler();
					}
					if (credential != null)
					{
						nTCredential = credential.getCredentials(request.getHost(), "NTLM");
					}
					boolean flag2 = true;
					if ((nTCredential2 != null) && (nTCredential != null))
					{
						if (SystemStrings.equalsString(nTCredential2.getHost(), nTCredential.getHost()))
						{
							if (SystemStrings.equalsString(nTCredential2.getPath(), nTCredential.getPath()))
							{
								flag2 = !SystemStrings.equalsString(nTCredential2.getValue(), nTCredential.getValue());
							}
						}
					}
					// With matching credentials, flag2 becomes !keepAlive when pre-authentication
					// is on and true when off, so the connection survives only with both true.
					if (!flag2)
					{
						boolean flag4 = request.isPreAuthenticate();
						boolean flag5 = reader1.isKeepAlive();
						flag2 = !flag4 ? true : (flag4 != flag5);
					}
					if (flag2)
					{
						reader1.setKeepAlive(false);
						reader1.reset();
					}
				}
				return connection.getReader();
			}
			// No free handle: at or above capacity the tail handle is shared and stays last;
			// otherwise a new one is added, so capacity 0 with an empty list still creates one.
			int num = this.limit.getCapacity();
			if ((num <= this.connections.size()) && (this.connections.size() != 0))
			{
				flagArray[0] = false;
				ConnectionHandle connHandle1 = (ConnectionHandle) this.connections.last().getValue();
				connection = connHandle1;
				this.connections.removeValue(connHandle1);
				this.connections.add(connection);
			}
			else
			{
				flagArray[0] = true;
				ConnectionHandle connHandle2 = new ConnectionHandle(this);
				connection = connHandle2;
				this.connections.add(connHandle2);
			}
			reader = connection.getReader();
		}
		return reader;
	}
	
	final RingQueue getPending()
	{
		return this.pending;
	}
	
	public final String getName()
	{
		return this.name;
	}
}
