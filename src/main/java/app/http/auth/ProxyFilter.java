/*
 * Callback that moves a proxied exchange forward. A pending buffer is written and flushed once
 * neither writer nor reader is in state 1, and that path always returns false. Otherwise, a
 * request with a body whose method is not HEAD, GET, MKCOL, CONNECT or TRACE goes to the
 * connection's process, unless the connection is closed.
 */
package app.http.auth;

final class ProxyFilter extends AbstractCallback
{
	private ProxyExchange exchange;
	ProxyFilter(ProxyExchange exchange)
	{
		this.exchange = exchange;
	}
	@Override
	public final boolean handle(IStreamCallback args)
	{
		if(exchange.buffer != null) {
			if(exchange.writer.getState() != 1 && exchange.reader.getState() != 1) {
				exchange.connection.write(exchange.buffer,0,exchange.bufferLength);
				// Clearing the buffer after the write sends later calls down the body path instead
				// of writing the buffer again.
				exchange.buffer = null;
				exchange.connection.flush();
			}
		}else if(!"HEAD".equals(exchange.method) && !"GET".equals(exchange.method) && !"MKCOL".equals(exchange.method) &&
				 !"CONNECT".equals(exchange.method) && !"TRACE".equals(exchange.method)) {
			if(exchange.hasBody) {
				if(exchange.connection.isClosed()) {
					return false;
				}else {
					return exchange.connection.process(args);
				}
			}
		}
		return false;
	}
}
