package app.engine.internal.port.purchase;

import app.collections.dictionary.ObjectList;

/**
 * The pricing plans the service offers.
 */
public final class PricingPlanCatalog
{
    private final ObjectList<PricingPlan> pricingPlans = new ObjectList<PricingPlan>();

    public ObjectList<PricingPlan> getPricingPlans()
    {
        return this.pricingPlans;
    }
}
