/*
 * Completes the owning exchange with a successful callback's result; on failure marks it busy and
 * pushes a CompletionListener wrapping this callback.
 */
package app.http.auth;

final class AuthCallback2 extends BaseListener
{
	final ProxyExchange owner;
	
	AuthCallback2(ProxyExchange owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public final void handle(IStreamCallback callback)
	{
		if (callback.succeeded())
		{
			this.owner.completeWith(callback.getResult());
			return;
		}
		this.owner.setBusy(true);
		this.owner.pushListener(new CompletionListener(this));
	}
}
