/*
 * The result type of SubscriptionApi.getProduct, wrapping a SubscriptionList created empty with
 * the object.
 */
package app.purchase;

public final class PriceWrapper {
    private SubscriptionList prices = new SubscriptionList();

    public final SubscriptionList getPrices() {
        return this.prices;
    }
    
}
