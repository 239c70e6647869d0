package ILil.IL1Iii.IL1Iii.u4e28lilI.I1I.IL1Iii.cookie;

import app.runtime.core.compat.lib.system.Host;

public interface ConnectionFactory {
	/**
	 * Returns a NumberFormatter for the given host address.
	 */
	public NumberFormatter createConnection(Host connectionString);
}
