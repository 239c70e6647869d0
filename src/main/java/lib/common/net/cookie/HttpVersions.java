/*
 * Shared Version constants for comparing against HTTP 1.0 and 1.1.
 */
package lib.common.net.cookie;

import app.arrays.dynamic.Version;

public class HttpVersions {

	public final static Version HTTP_1_0 = new Version(1, 0);
	
	public final static Version HTTP_1_1 = new Version(1, 1);
}
