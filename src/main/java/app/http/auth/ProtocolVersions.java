/*
 * Shared HTTP 1.0 and 1.1 constants as major/minor Version pairs.
 */
package app.http.auth;

import app.arrays.dynamic.Version;

public class ProtocolVersions {
	public static final Version HTTP_1_0 = new Version(1, 0);

	public static final Version HTTP_1_1 = new Version(1, 1);

}
