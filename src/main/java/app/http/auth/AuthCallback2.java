package app.http.auth;

final class AuthCallback2 extends BaseListener
{
	final HttpRequest owner;
	
	AuthCallback2(HttpRequest owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public final void onComplete(IStreamCallback callback)
	{
		if (callback.succeeded())
		{
			this.owner.completeWith(callback.getResult());
			return;
		}
		// On failure, busy is set before a listener wrapping this one is pushed.
		this.owner.setBusy(true);
		this.owner.pushListener(new CompletionListener(this));
	}
}
