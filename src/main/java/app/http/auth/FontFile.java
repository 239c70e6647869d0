package app.http.auth;

import app.arrays.dynamic.Uri2;

/**
 * Creates the requests of the http and https schemes.
 */
final class FontFile implements ConnectionFactory {
	@Override
	public final TransportFactory connect(final Uri2 requestUri) {
		return new ProxyExchange(requestUri);
	}
}
