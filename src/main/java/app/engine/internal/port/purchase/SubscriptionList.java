package app.engine.internal.port.purchase;

import app.collections.dictionary.ObjectList;

/**
 * The subscriptions of a reply, in document order.
 */
public final class SubscriptionList extends ObjectList<Subscription>
{
    public void addSubscription(Subscription subscription)
    {
        add(subscription);
    }
}
