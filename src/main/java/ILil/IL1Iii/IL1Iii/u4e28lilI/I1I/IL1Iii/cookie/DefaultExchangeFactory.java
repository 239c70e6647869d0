package ILil.IL1Iii.IL1Iii.u4e28lilI.I1I.IL1Iii.cookie;

import app.runtime.core.compat.lib.system.Host;

final class DefaultExchangeFactory implements ConnectionFactory
{
    /**
     * Each call builds a new handler for the given host; nothing is shared between calls.
     */
    @Override
    public final NumberFormatter createConnection(final Host host) {
        return new HttpRequestHandler(host);
    }
}
