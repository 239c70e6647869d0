package app.engine.internal.port.purchase;

/**
 * A pricing plan a subscription is on.
 */
public final class SubscriptionPricingPlan
{
    private PricingPlan productPricingPlan;

    public void setProductPricingPlan(PricingPlan productPricingPlan)
    {
        this.productPricingPlan = productPricingPlan;
    }
}
