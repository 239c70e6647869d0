package app.http.auth;

import app.arrays.dynamic.Uri2;

/**
 * Creates the requests of the ftp scheme; the JDK's URLConnection carries them.
 */
final class FtpHandlerFactory implements ConnectionFactory {
	@Override
	public final TransportFactory connect(final Uri2 requestUri) {
		return new ProxyExchange(requestUri);
	}
}
