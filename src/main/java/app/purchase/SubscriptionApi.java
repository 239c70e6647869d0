/*
 * Builds request addresses for products, subscriptions and subscription items, and hands each
 * address to SubscriptionApi2, which returns or fills the results. The base address is read once
 * in the constructor, so a SubscriptionApi stays tied to the environment it was created with. Each
 * method formats its path with StringUtil.format's numbered placeholders and turns numeric ids
 * into strings through ObjectUtil.stringify.
 */
package app.purchase;

import app.array.StringUtil;
import app.collections.dictionary.ObjectList;
import app.collect.ObjectUtil;

public final class SubscriptionApi {
    private final SubscriptionApi2 client;
    private final String baseUrl;

    public SubscriptionApi(SubscriptionApi2 client) {
        this.client = client;
        this.baseUrl = client.getEnvironment().getBaseUrl();
    }

    public final PriceWrapper getProduct(long id) {
        String absoluteUrl = StringUtil.format("{0}/products/{1}", this.baseUrl, ObjectUtil.stringify(Long.valueOf(id)));
        return this.client.getPricingPlans(absoluteUrl);
    }

    public final ProductList getSubscriptions(String site, ObjectList<String> items, Integer pageNumber, Integer pageSize, String publicApiKey, String privateApiKey) {
        String siteName = site;
        String status = new String[]{StringUtil.EMPTY}[0];
        String key = StringUtil.normalize(publicApiKey);

        // The normalized public key is checked against site markers in a fixed order, and the
        // first match replaces the site argument; a key with no marker keeps the caller's site.
        // The marker that contains a shorter marker is tested before it, so a key matching both
        // picks the longer one.
        if (StringUtil.contains(key, "asposeforcloud")) {
            siteName = "asposeforcloud";
        } else if (StringUtil.contains(key, "groupdocsforcloud2")) {
            siteName = "groupdocsforcloud2";
        } else if (StringUtil.contains(key, "conholdateforcloud")) {
            siteName = "conholdateforcloud";
        } else if (StringUtil.contains(key, "conholdate")) {
            siteName = "conholdate";
        }

        // The page placeholders are filled from null, not from the page arguments.
        String absoluteUrl = StringUtil.format("{0}/subscriptions/site-{1}?status={2}&pageNumber={3}&pageSize={4}&publicApiKey={5}&privateApiKey={6}",
                this.baseUrl, siteName, status, ObjectUtil.stringify(null), ObjectUtil.stringify(null),
                publicApiKey, privateApiKey);
        return this.client.getSubscriptions(absoluteUrl);
    }

    public final void getSubscriptionItems(long id, ItemList items) {
        String absoluteUrl = StringUtil.format("{0}/subscriptions/{1}/items", this.baseUrl,
                ObjectUtil.stringify(Long.valueOf(id)));
        // Hands the caller's list and the address to the client; this method returns nothing, so
        // any results arrive through that list.
        this.client.updateSubscriptionItems(absoluteUrl, items);
    }

}
