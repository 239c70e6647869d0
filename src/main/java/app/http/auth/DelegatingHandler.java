/*
 * Forwards each handle call to ProxyExchange.dispatch, passing the exchange given at construction,
 * and returns its result.
 */
package app.http.auth;

final class DelegatingHandler extends AbstractCallback
{
	private ProxyExchange exchange;

	DelegatingHandler(ProxyExchange e)
	{
		exchange = e;
	}

	@Override public final boolean handle(IStreamCallback args)
	{
		return ProxyExchange.dispatch(exchange, args);
	}
}
