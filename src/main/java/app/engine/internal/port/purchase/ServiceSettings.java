package app.engine.internal.port.purchase;

/**
 * How the client reaches the subscription service: its keys, the data format of the requests and
 * the service installation.
 */
public final class ServiceSettings
{
    private final String clientKey;
    private final String secretKey;
    private final int dataFormat;
    private final ServiceEnvironment environment;

    public ServiceSettings(String clientKey, String secretKey, int dataFormat, ServiceEnvironment environment)
    {
        this.clientKey = clientKey;
        this.secretKey = secretKey;
        this.dataFormat = dataFormat;
        this.environment = environment;
    }

    public String getClientKey()
    {
        return this.clientKey;
    }

    public String getSecretKey()
    {
        return this.secretKey;
    }

    /**
     * 0 for XML, any other value for JSON.
     */
    public int getDataFormat()
    {
        return this.dataFormat;
    }

    public ServiceEnvironment getEnvironment()
    {
        return this.environment;
    }
}
