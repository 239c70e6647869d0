/*
 * Models a closed set of four deployment environments as singleton constants, each holding an
 * integer code that getBaseUrl maps to that environment's versioned purchase API address.
 */
package api.model;

import app.exceptions.NotSupportedException;

/**
 * Represents an enumeration with possible environments.
 */
public class Environment2 {
    /**
     * Local environment.
     */
    public final static Environment2 LOCAL = new Environment2(0);

    /**
     * QA environment.
     */
    public final static Environment2 QA = new Environment2(1);

    /**
     * Staging environment.
     */
    public final static Environment2 STAGING = new Environment2(2);

    /**
     * Production environment.
     */
    public final static Environment2 PRODUCTION = new Environment2(3);

    private int code;

    /**
     * Private, so the four constants are the only instances, with codes 0 to 3 matching the switch
     * cases.
     */
    private Environment2(int code) {
        this.code = code;
    }


    public int getCode() {
        return code;
    }

    // region BaseURL

    /**
     * Gets the base URL.
     * @return The base URL.
     */

    public String getBaseUrl() {
        // Dispatches on the numeric code; any code outside 0 to 3 reaches the default and throws
        // NotSupportedException.
        switch (this.code) {
            case 0:
                return "http://purchase-api-local.vendor.example/v1.2";
            case 1:
                return "https://purchase-api-qa.vendor.example/v1.2";
            case 2:
                return "https://purchase-api-qa.vendor.example/v1.2";
            case 3:
                return "https://purchase-api.vendor.example/v1.2";
            default:
                throw new NotSupportedException("Unsupported environment.");
        }
    }

    // endregion
}
