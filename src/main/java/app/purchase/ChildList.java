/*
 * A SynchronizedList of SubscriptionWrapper entries, used as each Product's children.
 */
package app.purchase;

import app.collections.list.SynchronizedList;

public final class ChildList extends SynchronizedList<SubscriptionWrapper> {
}
