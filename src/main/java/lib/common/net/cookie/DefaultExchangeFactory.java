/*
 * Creates each connection as an HttpRequestHandler built around the given host.
 */
package lib.common.net.cookie;

import app.runtime.core.compat.lib.system.Host;

final class DefaultExchangeFactory implements ConnectionFactory
{
    @Override
    public final NumberFormatter createConnection(final Host host) {
        return new HttpRequestHandler(host);
    }
}
