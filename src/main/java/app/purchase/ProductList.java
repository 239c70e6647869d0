/*
 * A SynchronizedList of Product records, the result type of SubscriptionApi.getSubscriptions.
 */
package app.purchase;

import app.collections.list.SynchronizedList;

public final class ProductList extends SynchronizedList<Product> {
}
