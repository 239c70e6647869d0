package app.engine.internal.port.purchase;

import app.collections.dictionary.ObjectList;

/**
 * The items sent to the service in one update.
 */
public final class SubscriptionItemList extends ObjectList<SubscriptionItem>
{
}
