/*
 * A SynchronizedList of Subscription records, held by PriceWrapper as its prices.
 */
package app.purchase;

import app.collections.list.SynchronizedList;

public final class SubscriptionList extends SynchronizedList<Subscription> {
}
