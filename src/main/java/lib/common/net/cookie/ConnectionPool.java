/*
 * Keeps a list of connection groups for one host and one session, and hands out their state
 * handlers. acquire looks for the first group that is not active and moves it to the end of the
 * list, so reuse cycles through the groups. When every group is active, acquire creates a new
 * group while the list is shorter than session.getPort() or empty; otherwise it moves the head
 * group to the end and shares it. tryReuse drops idle groups that have expired. Both methods lock
 * on the session object, so their changes to the list do not interleave.
 */
package lib.common.net.cookie;

import app.collections.dictionary.ObjectList;

import app.array.DateTime;
import app.array.TimeSpan;
import app.array.ValueVisitor;
import app.collections.CircularQueue;
import app.collections.dictionary.LinkedList2;
import app.collections.dictionary.LinkedNode;
import app.collect.ItemList;

import java.util.Iterator;

final class ConnectionPool
{
	private LinkedList2<ConnectionGroup> groups;
	private CircularQueue queue;
	private String host;
    
	public final ItemList<ValueVisitor> source;
    
	SessionConnection session;

	public ConnectionPool(SessionConnection session, String host)
	{
		this.source = new EventHub(this);
		this.session = session;
		this.host = host;
		this.groups = new LinkedList2<>();
		this.queue = new CircularQueue();
	}

	/**
	 * logEntryType[0] tells the caller whether a new group was made; only the creation branch sets
	 * it to true.
	 */
	public final ViewerPreferences acquire(CompressionException log, boolean[] logEntryType)
	{
        synchronized (this.session)
		{
			// Move the first group that is not active to the end of the list
			Iterator<ConnectionGroup> iterator = this.groups.iterator();
			ConnectionGroup group;
			while (true)
			{
				if (!iterator.hasNext())
				{
					// A null group means every group is active, which sends control to the
					// create-or-rotate branch below.
					group = null;
					break;
				}
				group = iterator.next();
				if (!group.isActive())
				{
					this.groups.removeElement(group);
					this.groups.append(group);
					break;
				}
			}

			ViewerPreferences handler;
			if (group != null)
			{
				logEntryType[0] = false;
				ViewerPreferences current = group.getStateHandler();
				// A handler that is still negotiating is kept only if its negotiation equals the
				// NTLM credential built for this URI. That credential comes from the request's
				// credentials when there is no proxy or the proxy bypasses the URI, and from the
				// proxy's credentials otherwise. Any other negotiating handler is marked unused
				// and released, and the group's handler is fetched again.
				if (current.isNegotiating())
				{
					GlyphRef negotiation = current.getNegotiation();
					boolean direct = (log.getProxy() == null) || (log.getProxy().isBypassed(log.getUri()));
					CookieFactory credentials = direct ? log.getCredentials() : log.getProxy().getCredentials();
					GlyphRef credential = credentials != null ? credentials.create(log.getUri(), "NTLM") : null;
					if ((negotiation != null) && (credential != null))
					{
						if (negotiation.equals(credential))
						{
							return current;
						}
					}
					current.setInUse(false);
					current.release();
				}
				handler = group.getStateHandler();
			}
			else
			{
				ConnectionGroup next;
				// Example: if getPort() returns 2 and one group is busy, a second group is
				// created; if two groups are busy, the head group is moved to the end and reused.
				if ((this.session.getPort() > this.groups.size()) || (this.groups.size() == 0))
				{
					logEntryType[0] = true;
					next = new ConnectionGroup(this);
					this.groups.append(next);
				}
				else
				{
					logEntryType[0] = false;
					next = (ConnectionGroup) this.groups.getFirst().getValue();
					this.groups.removeElement(next);
					this.groups.append(next);
				}
				handler = next.getStateHandler();
			}
			return handler;
		}
	}

	public final String getHost()
	{
		return this.host;
	}

	final CircularQueue getQueue()
	{
		return this.queue;
	}

    /**
     * Repeats its sweep until a pass closes nothing, then returns whether the list is empty.
     * oldest[0] receives a kept group's lease whenever DateTime.shouldRelease(lease, oldest[0])
     * holds.
     */
    final boolean tryReuse(TimeSpan maxIdle, DateTime[] oldest)
	{
        DateTime now = DateTime.getNow().toUtc();
        while (true)
        {
            ObjectList<ViewerPreferences> toClose = null;
            boolean empty = false;
            synchronized (this.session)
            {
                LinkedNode node = this.groups.getHead();
                int i = 0;
                while (node != null)
                {
                    ConnectionGroup item = (ConnectionGroup) node.getValue();
                    LinkedNode next = node.getNext();
                    // i counts every group, active or not, starting at 1, so an idle group's
                    // position includes the busy groups ahead of it.
                    i++;
                    if (!item.isActive())
                    {
                        // An idle group stays only if its position is within getPort() and it has
                        // been idle for less than maxIdle. Otherwise its handler is collected and
                        // its node is unlinked; next was read beforehand, so the walk can go on.
                        if ((i <= this.session.getPort() &&
                                    TimeSpan.lessThan(
                                            DateTime.subtract(now, item.getGroupLease()), maxIdle)))
                        {
                            if ((DateTime.shouldRelease(item.getGroupLease(), oldest[0])))
                            {
                                item.getGroupLease().copyTo(oldest[0]);
                            }
                        }
                        else
                        {
                            if (toClose == null)
                            {
                                toClose = new ObjectList<ViewerPreferences>();
                            }
                            toClose.add(item.getStateHandler());
                            this.groups.removeNode(node);
                        }
                    }
                    node = next;
                }
                if (this.groups.size() == 0)
                {
                    empty = true;
                }
            }
            if (toClose == null)
            {
                return empty;
            }
            Iterator<ViewerPreferences> iter = toClose.iterator();
            // The handlers are marked unused outside the lock; the outer loop then sweeps again.
            while (iter.hasNext())
            {
                ViewerPreferences current = iter.next();
                current.setInUse(false);
            }
        }
    }
}
