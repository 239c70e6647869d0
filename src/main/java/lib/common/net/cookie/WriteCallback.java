package lib.common.net.cookie;

import app.array.Awaiter;
import app.array.Node2;
import app.array.SystemException;

/**
 * Runs when the buffered payload is sent: the session is marked finished when the write went
 * through, and the payload writer's callback completes, or fails with the write's failure.
 */
final class WriteCallback extends Node2 {
	private PayloadWriter writer;

	WriteCallback(PayloadWriter writer) {
		this.writer = writer;
	}

	@Override
	public final void apply(Awaiter awaiter) {
		try {
			this.writer.owner.finished = this.writer.owner.connection.write(this.writer.owner.request, false, awaiter);
			this.writer.callback.complete(false);
		} catch (SystemException e) {
			this.writer.callback.fail(false, e);
		}
	}
}
