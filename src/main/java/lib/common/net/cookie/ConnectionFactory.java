/*
 * Contract for building a NumberFormatter connection from a Host value.
 */
package lib.common.net.cookie;

import app.runtime.core.compat.lib.system.Host;

public interface ConnectionFactory {
	public NumberFormatter createConnection(Host connectionString);
}
