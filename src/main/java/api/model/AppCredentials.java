package api.model;

import app.arrays.dynamic.SystemStrings;
import app.font.encoding.FontKeyEncoder;
import encoding.charset.BlockContext;
import encoding.charset.CodePage;

class AppCredentials
{
    //region Members
	private Environment2 signer;
	private String appSid;
	private String appKey;
    private int version = 0;
    //endregion

    //region Constructors
    /**
     * Initializes a new instance of <see cref="AppCredentials"/> class.
     *
     * @param appSigner The app signer
     * @param clientSid The client application id
     * @param clientKey The client application key
     */
    public AppCredentials(final Environment2 appSigner, final String clientSid, final String clientKey)
    {
        // this() runs the empty constructor first. The field initializer that sets version to 0
        // runs either way.
        this();
        this.signer = appSigner;
        this.appSid = clientSid;
        this.appKey = clientKey;
    }

    /**
     * Initializes a new instance of <see cref="AppCredentials"/> class.
     */
    public AppCredentials()
    {
    }
	//endregion

    /**
     * Combine appSid and appKey into signature
     *
     * @param clientSid The client application id
     * @param clientKey The client application key
     * @return string combined signature.
     */
    static String combineSignature(final String clientSid, final String clientKey)
    {
        // The key and the sid are turned into bytes by the same code page, so both sides of the
        // signature use one encoding.
        final CodePage codePage = new BlockContext();
        // The key is the first argument and the sid the second. Only the sid passes through
        // SystemStrings.toLowerCurrent, so swapping them or lowering the key changes the
        // signature.
        return FontKeyEncoder.encode(codePage.encodeString(clientKey), codePage.encodeString(SystemStrings.toLowerCurrent(clientSid)));
    }

    /**
     * Gets the application key
     *
     * @return The application key.
     */
    public final String getAppKey()
    {
        return this.appKey;
    }

    /**
     * Gets the application identifier
     *
     * @return The application identifier.
     */
    public final String getAppSid()
    {
        return this.appSid;
    }

    /**
     * Gets the app signer.
     *
     * @return The app signer.
     */
    public final Environment2 getSigner()
    {
        // This returns the same Environment2 reference that was passed to the constructor.
        return this.signer;
    }
}
