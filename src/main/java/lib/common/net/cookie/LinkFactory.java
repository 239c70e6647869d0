/*
 * Builds a connection for a Host endpoint by wrapping it in a new CompressionException.
 */
package lib.common.net.cookie;

import app.runtime.core.compat.lib.system.Host;

final class LinkFactory implements ConnectionFactory {
	@Override
	public final NumberFormatter createConnection(Host endpoint) {
		// Each call returns a fresh object, with no caching between calls.
		return new CompressionException(endpoint);
	}
}
