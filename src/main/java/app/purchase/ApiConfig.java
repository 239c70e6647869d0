/*
 * Holds the environment, the public and private keys, and a version that stays zero, since nothing
 * in this class sets it.
 */
package app.purchase;

public final class ApiConfig {
    private Environment2 environment;
    private String publicKey;
    private String privateKey;
    private int version = 0;

    /**
     * The no-argument form leaves the environment and both keys null.
     */
    public ApiConfig() {
    }

    public ApiConfig(Environment2 environment, String publicKey, String privateKey) {
        this();
        this.environment = environment;
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }

    public final String getPrivateKey() {
        return this.privateKey;
    }

    public final Environment2 getEnvironment() {
        return this.environment;
    }

    public final String getPublicKey() {
        return this.publicKey;
    }

    public final int getVersion() {
        return this.version;
    }
}
