/*
 * A fixed set of four environments, each identified by an integer code. getBaseUrl maps the code
 * to the API root that SubscriptionApi reads once and puts in front of every request path.
 */
package app.purchase;

import app.array.NotSupportedException;

public final class Environment2 {
    public static Environment2 LOCAL = new Environment2(0);
    public static Environment2 QA = new Environment2(1);
    public static Environment2 QA_ALT = new Environment2(2);
    public static Environment2 PRODUCTION = new Environment2(3);
    private int code;

    private Environment2(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }

    public final String getBaseUrl() {
        switch (this.code) {
        case 0:
            return "http://purchase-api-local.store.example/v1.2";
        // Codes 1 and 2 share one base address, so the two QA constants produce identical request
        // addresses.
        case 1:
        case 2:
            return "https://purchase-api-qa.store.example/v1.2";
        case 3:
            return "https://purchase-api.store.example/v1.2";
        // Any other code fails here; because the constructor is private, only the four constants
        // above are created.
        default:
            throw new NotSupportedException("Unsupported environment.");
        }
    }
}
