package app.files.stream;

import app.array.Node2;
import app.array.Outcome;
import app.net.task.AbstractTask;

/**
 * A task that, when run, has the read handler read the stored range of data and stores the result
 * as the handler's outcome, where endRead reads it.
 */
final class ReadCompletion extends AbstractTask {
	private AsyncStream.ReadHandler owner;
	private byte[] data;
	private int offset;
	private int length;
	
	ReadCompletion(AsyncStream.ReadHandler onReadHandler, Outcome resulter, Node2 last, Object state, byte[] data, int offset, int length) {
		super(resulter, last, state);
		this.owner = onReadHandler;
		this.data = data;
		this.offset = offset;
		this.length = length;
	}
	
	@Override
	public final void execute() {
		AsyncStream.ReadHandler owner0 = this.owner;
		owner0.setResult(owner0.onRead(this.data, this.offset, this.length));
	}
}
