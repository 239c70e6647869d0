package lib.common.net.cookie;

import app.runtime.core.compat.lib.system.Host;

/**
 * Cookie domain rules.
 */
final class BaseLayer {
	private BaseLayer() {
	}

	/**
	 * Tells whether a cookie domain covers the host of the address. A domain with a leading dot
	 * covers the host itself and every host below it; one without a dot covers only the same host.
	 * Case is ignored.
	 */
	static boolean domainMatches(Host address, String domain) {
		if (address == null || domain == null || domain.length() == 0) {
			return false;
		}
		String host = address.getHost().toLowerCase(java.util.Locale.ROOT);
		String d = domain.toLowerCase(java.util.Locale.ROOT);
		if (d.charAt(0) != '.') {
			return host.equals(d);
		}
		return host.equals(d.substring(1)) || host.endsWith(d);
	}
}
