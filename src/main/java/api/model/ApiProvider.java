package api.model;

/**
 * Provide subscription API object
 *
 */
final class ApiProvider
{
    //region Members
	private AppCredentials credentials;
    //endregion

    //region Constructors
    /**
     * Initializes a new instance of <see cref="ApiProvider"/> class.
     *
     * @param appSigner The app signer
     * @param appSid The application sid
     * @param appKey The application key
     */
    public ApiProvider(final Environment2 appSigner, final String appSid, final String appKey)
    {
        // Credentials are built once here, and every API this provider creates shares them.
        this.credentials = new AppCredentials(appSigner, appSid, appKey);
    }
	//endregion

    //region Methods
    /**
     * Creates new instance of subscription API
     *
     * @return SubscriptionsApi
     */
    public final SubscriptionsApi createApi()
    {
        // Each call makes a fresh client and API object around the same credentials object.
        return new SubscriptionsApi(new SubscriptionClient(this.credentials));
    }
	//endregion
}
