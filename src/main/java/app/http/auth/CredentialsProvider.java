package app.http.auth;

import app.arrays.dynamic.Uri2;

public interface CredentialsProvider {
	/**
	 * Looks up credentials for a URI and realm; AuthRegistry passes providers to its factories.
	 */
	EndpointInfo getCredentials(Uri2 authUri,
							 String realm);
}
