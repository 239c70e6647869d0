/*
 * Holds one Subscription reference, null until setSubscription is called; Product keeps these in
 * its ChildList.
 */
package app.purchase;

public final class SubscriptionWrapper {
    private Subscription subscription;

    public final void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    public final Subscription getSubscription() {
        return this.subscription;
    }
}
