/*
 * A SynchronizedList of Link entries, used as each Subscription's items.
 */
package app.purchase;

import app.collections.list.SynchronizedList;

public final class LinkList extends SynchronizedList<Link> {
}
