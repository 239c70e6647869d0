package ILil.IL1Iii.IL1Iii.u4e28lilI.I1I.IL1Iii.cookie;

import app.runtime.core.compat.lib.system.Host;

/**
 * A proxy choice: the proxy for a host, whether a host goes direct, and the proxy's credentials.
 */
public interface Cursor2 {
	CookieFactory getCredentials();

	boolean isBypassed(Host host);

	Host getProxy(Host host);
}
