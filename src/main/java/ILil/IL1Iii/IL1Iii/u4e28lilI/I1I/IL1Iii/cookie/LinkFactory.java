package ILil.IL1Iii.IL1Iii.u4e28lilI.I1I.IL1Iii.cookie;

import app.runtime.core.compat.lib.system.Host;

final class LinkFactory implements ConnectionFactory {
	@Override
	public final NumberFormatter createConnection(Host endpoint) {
		return new CompressionException(endpoint);
	}
}
