/*
 * Task created by BaseHeader.beginWrite that keeps the caller's buffer, offset and length and,
 * when run, writes that range to the given sink; the ResultHolder is passed to the Task base.
 */
package app.io.streams;

import app.arrays.dynamic.ResultHolder;
import app.task.Task;
import flags.TaskBase;

final class WriteOperation  extends Task {
		private BaseHeader.WriteSink sink;
		private byte[] b ;
		private int offset;
		private int length;

		WriteOperation(BaseHeader.WriteSink sink, ResultHolder writeCallback,
				TaskBase callback, Object state, byte[] b, int offset, int length) {
			super(writeCallback, callback, state);
			this.sink = sink;
			this.b= b;
			this.offset = offset;
			this.length = length;
		}

		@Override
		public final void  execute() {
			sink.writeChunk(b, offset, length);
		}
	}
