/*
 * Builds an ApiConfig from an environment and a key pair, and hands it to each SubscriptionApi it
 * creates.
 */
package app.purchase;

public final class ApiClient {
    private ApiConfig config;

    public ApiClient(Environment2 environment, String publicKey, String privateKey) {
        // The config is built once here and is shared by every API object that getSubscriptionApi
        // creates later.
        this.config = new ApiConfig(environment, publicKey, privateKey);
        switch (environment.getCode()) {
        case 0: {
            Environment2 selected = Environment2.LOCAL;
            break;
        }
        case 1: {
            Environment2 selected = Environment2.QA;
            break;
        }
        case 2: {
            Environment2 selected = Environment2.QA_ALT;
            break;
        }
        case 3: {
            Environment2 selected = Environment2.PRODUCTION;
            break;
        }
        }
    }

    public final SubscriptionApi getSubscriptionApi() {
        // Each call returns a new SubscriptionApi around a new SubscriptionApi2.
        return new SubscriptionApi(new SubscriptionApi2(this.config));
    }
}
