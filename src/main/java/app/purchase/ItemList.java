/*
 * A SynchronizedList of Item records, the list type that SubscriptionApi.getSubscriptionItems
 * takes as its target.
 */
package app.purchase;

import app.collections.list.SynchronizedList;

public final class ItemList extends SynchronizedList<Item> {
}
