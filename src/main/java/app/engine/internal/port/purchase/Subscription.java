package app.engine.internal.port.purchase;

import app.collections.dictionary.ObjectList;

/**
 * A subscription as the service reports it: its id, its filtered status and its pricing plans.
 */
public final class Subscription
{
    private int id;
    private String filteredStatus;
    private final ObjectList<SubscriptionPricingPlan> pricingPlans = new ObjectList<SubscriptionPricingPlan>();

    public void setId(int id)
    {
        this.id = id;
    }

    public void setFilteredStatus(String filteredStatus)
    {
        this.filteredStatus = filteredStatus;
    }

    public ObjectList<SubscriptionPricingPlan> getPricingPlans()
    {
        return this.pricingPlans;
    }
}
