package app.http.auth;

import app.arrays.dynamic.Uri2;

/**
 * Interface for HTTP connection factories.
 */
public interface ConnectionFactory {
	/**
	 * Returns the transport factory used to reach the given URI.
	 */
	TransportFactory connect(Uri2 uri);

}
