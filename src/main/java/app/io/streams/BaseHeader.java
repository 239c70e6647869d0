/*
 * Abstract byte stream: subclasses supply reads, writes, seeking, length, position and capability
 * checks, and this base adds single-byte helpers, java.io adapters and begin/end async read and
 * write pairs. Each begin call checks the capability, raises pendingCount, creates the shared
 * SignaledFlag tracker if there is none, records its sink and hands a task to TaskRunner. The
 * matching end call finishes that task, clears the sink and lowers the count. pendingCount starts
 * at 1 and close releases that extra unit, so the tracker is disposed only once close has run and
 * every begun operation has ended.
 */
package app.io.streams;

import app.exceptions.NotSupportedException;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.ResultHolder;
import app.arrays.dynamic.NoOpSink;
import app.arrays.dynamic.Disposable2;
import app.dex.util.access.TypeUtil;
import app.io.adapters.BaseHeaderInputStream;
import app.io.adapters.BaseHeaderOutputStream;
import lib.common.internal.streams.StreamCopier;
import app.task.TaskRunner;
import flags.Marker;
import flags.Pending;
import flags.TaskBase;
import thread.sched.SignaledFlag;
import thread.sched.Waitable;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

@Marker
public abstract class BaseHeader implements Disposable2 {
    /**
     * Shared NullStream instance, created once when the class loads.
     */
    public static BaseHeader defaultStream = new NullStream();
   
    // Tracks pending async operations; created on demand in beginWrite or beginRead.
    private SignaledFlag activeOperations;


	/**
	 * Per-operation write target; WriteOperation calls writeChunk on it when TaskRunner runs the
	 * task.
	 */
	abstract class WriteSink  extends flags.Option {
        // constructor used by subclasses declared outside this class
        WriteSink(byte b) { }

        public abstract void writeChunk(byte[] b, int offset, int length);
    }

    abstract  class ReadSource  extends flags.Option
    {
        public abstract int readChunk(byte[] b,int offset, int length);
    }

    private WriteSink pendingWrite; // Null when async write isn't pending.
    private ReadSource readResult; // Null when async read isn't pending.
    
    private AtomicInteger pendingCount = new AtomicInteger(1); // Count of outstanding async operations, plus one released by close.
    private byte[] oneByte = new byte[1]; // Holds one byte, for use with readByte and writeByte.

     protected BaseHeader() { }

    // Disposes the operation tracker once no operations remain.
    private void disposeIfIdle(  int remaining) {
		Waitable handle;
    	// Example: the count starts at 1, beginWrite raises it to 2, endWrite lowers it to 1 so
    	// nothing is disposed, and close lowers it to 0, which disposes and clears the tracker.
    	if ((handle = activeOperations) != null)
        {
            if (remaining == 0) {
            	handle.dispose();
            	activeOperations = null;

            }
         }
    }

    public static BaseHeader fromStream(InputStream input)
    {
        if (input == null)
            return null;

        // Unwraps our own adapter so a wrapped BaseHeader is returned as itself rather than
        // wrapped a second time.
        if (input instanceof BaseHeaderInputStream)
            return ((BaseHeaderInputStream) input).getBaseHeader();

        return StreamCopier.fromStream(input);
    }

    public static InputStream toInputStream(BaseHeader source)
    {
        if (source == null)
            return null;

        return source.asInputStream();
    }

	public InputStream asInputStream() {
    	// Each call builds a new adapter over this stream.
    	return new BaseHeaderInputStream(this);
    }

    public abstract boolean canRead();

    public abstract boolean canSeek();

    public abstract boolean canWrite();

    public abstract long getLength();

    public abstract void setLength(long length);

    public abstract long getPosition();
    public abstract void setPosition(long value);

    public abstract void flush();

    public void close()
    {
        releaseHandle(true);
        NoOpSink.consume(this);
    }

    @Override
    public void dispose()
	{
		close();
	}

    protected void releaseHandle(boolean disposing)
    {
    	// The count is lowered only when a tracker exists, so if no async operation was ever begun
    	// the count stays at 1.
    	SignaledFlag handle = activeOperations;
        if (disposing && handle != null)
        	disposeIfIdle(pendingCount.decrementAndGet());
    }

    public abstract int read(byte[] buffer,int offset, int  count);

    public abstract long seek(long offset, int origin);


    public abstract void write(byte[] buffer, int offset, int count);

    public Pending beginWrite(byte[] buffer, int offset, int count, TaskBase callback, Object state)
    {
        if (!canWrite())
            throw new NotSupportedException("Stream does not support writing.");

        // The count is raised before the tracker is created or used, so a concurrent end call
        // cannot drop it to zero and dispose the tracker under this operation.
        pendingCount.incrementAndGet();
        StreamForwarder sink = new StreamForwarder((AsyncStream) this);

        if (activeOperations == null)
        {
            // The second null check inside the lock means two threads racing here still create
            // only one tracker.
            synchronized (this)
            {
                if (activeOperations == null)
                {
                	activeOperations = new SignaledFlag(true);
                }
            }
        }

        activeOperations.beginOp();

        // There is only one slot, so a second beginWrite before endWrite replaces the recorded
        // sink.
        pendingWrite = sink;

        // The same object is passed twice: once as the target the task writes to and once as the
        // ResultHolder the Task base uses for the result.
        WriteOperation t  = new WriteOperation(sink, sink, callback, state, buffer, offset, count);
        return TaskRunner.start(t);
    }

    public void endWrite(Pending result) {
        if (result  == null)
            throw new ArgumentNullException("asyncResult");

        WriteSink handle = pendingWrite;
        if (handle == null)
            throw new ArgumentRangeException("Either the IAsyncResult object did not come from the corresponding async method on this type, or EndWrite was called multiple times with the same IAsyncResult.");

        try
        {
            TaskRunner.finish(handle, result);
        }
        finally
        {
            // Runs even if finish throws, so the slot is freed and the count drops; a second
            // endWrite then finds the slot null and throws.
            pendingWrite = null;
            activeOperations.endOp();
            disposeIfIdle(pendingCount.decrementAndGet());
        }
    }

    public Pending beginRead(byte[] buffer, int offset, int count, TaskBase callback, Object state)
    {
        if (!canRead())
            throw new NotSupportedException("Stream does not support reading.");

        pendingCount.incrementAndGet();

        ByteSinkWriter sink = new ByteSinkWriter((AsyncStream) this);

        if (activeOperations == null)
        {
            synchronized (this)
            {
                if (activeOperations == null)
                	activeOperations = new SignaledFlag(true);
            }
        }

        activeOperations.beginOp();
        readResult = sink;

        ReadOperation t = new ReadOperation(sink,sink, callback, state, buffer, offset, count);
        return TaskRunner.start(t);
    }

    // Returns the number of bytes read by the pending async read.
    public int endRead(Pending result)
    {
        if (result  == null)
            throw new ArgumentNullException("asyncResult");

        // The pending sink doubles as the holder of the read count that the task produced.
        ResultHolder handle = readResult;
        if (handle == null)
            throw new ArgumentRangeException("Either the IAsyncResult object did not come from the corresponding async method on this type, or EndRead was called multiple times with the same IAsyncResult.");

        try
        {
            TaskRunner.finish(handle , result);
            // The stored value is converted to int after finish returns.
            return TypeUtil.convert(handle.getValue(),int.class);
        }
        finally
        {
            readResult = null;
            activeOperations.endOp();
            disposeIfIdle(pendingCount.decrementAndGet());
        }
    }
    
    public int readByte()
    {
        byte[] oneByte = this.oneByte;
        // Masking gives an unsigned 0 to 255 value, so a 0xFF byte returns 255 and stays distinct
        // from -1, which signals that no byte was read.
        if (read(oneByte, 0, 1) == 1)
            return oneByte[0] & 0xff;
        return -1;
    }

    public void writeByte(byte value)
    {
        byte[] oneByte = this.oneByte;
        // This reuses the instance's one-byte buffer instead of allocating one on each call.
        oneByte[0] = value;
        write(oneByte, 0, 1);
    }

	public OutputStream asOutputStream() {
		return new BaseHeaderOutputStream(this);
	}

}
