package app.http.auth;

/**
 * Invoked when a write has completed; writes the headers if needed and
 * attempts to asynchronously send more data.
 */
final class BodyCopyCallback extends BaseListener {

	BodyCopyCallback(Connection owner, IStreamCallback result,
			int sendLen, byte[] sendbuf) {
		this.owner = owner;
		this.downstream = result;
		this.remaining = sendLen;
		this.buffer = sendbuf;
	}

	final Connection owner;
	final IStreamCallback downstream;
	private int remaining;
	private byte[] buffer;

	@Override
	public final void handle(IStreamCallback conn) {
		if (conn.hasError()) {
			downstream.fail(conn.getError(), conn.getErrorCode());
			return;
		}

		// Any expect code other than 0 or 100 ends the copy without sending the body.
		if (owner.transport.settings.expectCode != 0
				&& owner.transport.settings.expectCode != 100) {
			downstream.handle(conn.getError());
			return;
		}

		// The flag is set before writing, so headers go out at most once per connection.
		if (!owner.headersWritten) {
			owner.headersWritten = true;
			ProxyReader.writeHeaders(
					owner.transport
				);

			// fall through and start sending data
		}

		// Zero remaining bytes means the body is complete; the owner is marked finished.
		if (remaining == 0) {
			owner.finished = true;
			downstream.handle(conn.getError());
			return;
		}

		// AuthCallback continues the chain after this send completes.
		owner.transport.sendAsync(
				owner.baseUri, buffer, 0, remaining,
				new AuthCallback(this), null
			);
	}
}
