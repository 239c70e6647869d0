package lib.common.net.cookie;

import app.runtime.core.compat.lib.system.Host;

/**
 * A proxy choice: the proxy for a host, whether a host goes direct, and the proxy's credentials.
 */
public interface Cursor2 {
	CookieFactory getCredentials();

	boolean isBypassed(Host host);

	Host getProxy(Host host);
}
