package app.purchase;

/**
 * Client that SubscriptionApi hands its request URLs to. This build holds no purchase service
 * connection: it stands in for the service and answers unpaid, with no subscriptions, no prices
 * and no items, so no purchase can be taken as made.
 */
public final class SubscriptionApi2 {
    private final ApiConfig config;

    public SubscriptionApi2(ApiConfig config) {
        this.config = config;
    }

    public final Environment2 getEnvironment() {
        return this.config.getEnvironment();
    }

    /**
     * No prices are offered for the product at url.
     */
    public final PriceWrapper getPricingPlans(String url) {
        return new PriceWrapper();
    }

    /**
     * No subscription is held at url.
     */
    public final ProductList getSubscriptions(String url) {
        return new ProductList();
    }

    /**
     * No subscription holds items, so the caller's list is left as it was.
     */
    public final void updateSubscriptionItems(String url, ItemList items) {
    }
}
