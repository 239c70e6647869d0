package lib.common.net.cookie;

import app.runtime.core.compat.lib.system.Host;

/**
 * Creates an authentication object for a host and an authentication scheme.
 */
public interface CookieFactory {

    /**
     * DigestAuthenticator calls this with the challenge host and the scheme name "digest".
     */
    public GlyphRef create(Host challenge, String authenticationScheme);
}
