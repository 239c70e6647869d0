/*
 * Wraps one native socket handle for synchronous and queued asynchronous I/O. Synchronous calls
 * check their arguments, call the SocketImpl with a one-element error array, turn a nonzero code
 * into SocketException and update the connected flag. Asynchronous begin calls put an AsyncResult
 * on one of two queues and start it only when it is alone there. AsyncResult.finish then dequeues
 * it and starts the next entry, or, once the socket is closed, hands every remaining entry to the
 * executor. OperationRunner makes the native call for a queued request, end calls wait on the
 * result's wait handle and rethrow a stored failure, and static probes cache whether stream
 * sockets of families 2 and 23 can be opened.
 */
package lib.common.internal.ioctl;

import flags.Option;
import flags.Pending;
import flags.TaskBase;
import app.dex.util.access.TypeUtil;
import app.http.auth.AbstractFilter;
import app.http.auth.IPAddress;
import app.http.auth.IPEndPoint;
import app.http.auth.PacketHeader;
import app.collections2.RingQueue;
import app.array.Disposable2;
import app.arrays.dynamic.NoOpSink;
import app.arrays.dynamic.ObjectChecks;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.ArgumentRangeException;
import app.exceptions.NotImplementedException;
import app.exceptions.NotSupportedException;
import app.exceptions.ObjectDisposedException;
import app.net.winsock.SocketException;
import app.task.TaskRunner;
import app.net.udp.SocketImpl;
import app.net.udp.UdpSocketFactory;
import thread.sched.BooleanOption;
import thread.sched.TaskExecutor;
import thread.sched.Waitable;

/**
 * Wraps a native socket handle: checks arguments, turns native error codes into
 * {@link SocketException}s and runs queued asynchronous send and receive operations.
 */
public class NativeSocket implements Disposable2
{

    /**
     * Cached result of the IPv4 probe: {@code -1} = not yet probed, {@code 0} = unsupported,
     * {@code 1} = supported.
     */
    private static int ipv4Probe = -1;

    /** Cached result of the IPv6 probe; stays {@code -1} after a failed probe. */
    private static int ipv6Probe = -1;
    /**
     * Holds AsyncResults of kind 2, which beginReceive adds; the head is the running request and
     * finish removes it.
     */
    private RingQueue sendQueue = new RingQueue(2);
    /**
     * Holds AsyncResults of kind 4, which beginSend adds; the head is the running request and
     * finish removes it.
     */
    private RingQueue receiveQueue = new RingQueue(2);
    /**
     * Starts true and changes only after the native setBlocking call succeeds.
     */
    boolean blocking = true;
    private int family;

    private int socketType;

    private int protocol;

    /**
     * releaseHandle moves this into a local and sets the field to null before the native close, so
     * the field is null even when that close fails.
     */
    private SocketImpl nativeHandle;
    // Hash of the native handle taken at construction; stays -1 when no handle was created.
    private int handleHash = -1;
    /**
     * Set only when a live handle was released; ensureOpen throws only when this and closed are
     * both set.
     */
    private boolean disposed;
    /**
     * Set true by each successful native send, receive or connect and by a true poll; set false by
     * other native errors and by releaseHandle.
     */
    private boolean connected = false;
    /**
     * Set once by releaseHandle; finish reads it to fail requests and to stop starting queued
     * ones.
     */
    boolean closed;

    /**
     * Creates a native socket with the given address family, socket type and protocol.
     * A native error is thrown as a {@link SocketException}.
     */
    public NativeSocket(int family, int socktype, int protocol)
    {
        this.family = family;
        this.socketType = socktype;
        this.protocol = protocol;
        int[] lastError = new int[]{ 0 };
        // The factory reports errors through lastError[0]; the hash is recorded before that check,
        // so a handle returned together with an error still gives hashCode a value.
        nativeHandle = UdpSocketFactory.createSocket(family, socktype, protocol, lastError);
        if(nativeHandle != null)
            handleHash = nativeHandle.hashCode();
        if(lastError[0] != 0)
        {
            throw new SocketException(lastError[0]);
        }

    }

    /**
     * Forwards to SocketImpl.setOption; setSocketOption passes the option value in the length
     * argument with null data and buffer.
     */
    private
    static void invokeNative(SocketImpl socket, int level, int option, Object data, byte[]buffer, int length, int[]lastError)
    {
        socket.setOption(level, option, data, buffer, length, lastError);

    }

    /**
     * Runs the probe on every call; after the first call, only an IPv6 result that is still
     * unprobed causes new work.
     */
    public static boolean isIPv6Supported()
    {
        probeSupport();
        return ipv6Probe == 1;
    }

    /**
     * True only when the family 2 stream socket opened and closed without an exception.
     */
    public static boolean isIPv4Supported()
    {
        probeSupport();
        return ipv4Probe == 1;
    }

    /**
     * One queued asynchronous request: its buffer window, flags and endpoint, its outcome as a
     * result code or a stored exception, a completion flag, and an optional wait handle and
     * callback. kind picks the queue and, in finish, which runner starts the next queued entry.
     */
    static final class AsyncResult implements Pending
    {
        private RuntimeException exception;
        private Waitable waitHandle;
        private Object state;
        private int resultCode;
        private boolean completed;
        public NativeSocket socket;
        private TaskBase callback;
        public int offset;
        public AbstractFilter endpoint;
        public byte[] buffer;
        public int size;
        public int flags;
        // 2 and 3 go through sendQueue, 4 and 5 through receiveQueue
        private int kind;

        AsyncResult()
        {
        }

        /**
         * flags is reset to 0; callers set buffer, offset, size and flags after construction and
         * before enqueueing.
         */
        public AsyncResult(NativeSocket socket, Object asyncState, TaskBase asyncCallback, int kind)
        {
            this.socket = socket;
            final boolean _block = socket.blocking;
            final SocketImpl source = socket.nativeHandle;

            this.state = asyncState;
            this.callback = asyncCallback;
            this.kind = kind;
            this.flags = 0;
        }

        /**
         * End calls use this after waiting, so a failure recorded by failWith, or by finish on a
         * closed socket, is thrown on the caller's thread.
         */
        public
        final void rethrowIfFailed()
        {
            if (exception != null)
            {
                throw exception;
            }
        }

        @Override
        public
        final Waitable getScope()
        {
            // The handle is created lazily under the lock with a second check. Because finish sets
            // completed before taking the same lock, a handle created after completion starts
            // signaled and one created earlier is signaled by finish, so a waiter cannot miss
            // completion.
            Waitable event1 = waitHandle;
            if (event1 == null)
            {
                synchronized (this)
                {

                    if (waitHandle == null)
                    {
                        waitHandle = new BooleanOption(completed);
                    }

                    event1 = waitHandle;
                }

            }
            return event1;
        }

        @Override
        public
        final Object getValue()
        {
            return state;
        }

        /**
         * The code is stored first so it is set before finish signals waiters and runs the
         * callback.
         */
        public
        final void completeWith(int ec)
        {
            resultCode = ec;
            finish();
        }

        /**
         * The result code is left unchanged; end calls rethrow the exception before they would
         * read it.
         */
        public
        final void failWith(RuntimeException cause)
        {
            exception = cause;
            finish();
        }

        public
        final int getResult()
        {
            return resultCode;
        }

        /**
         * Sets the code without completing; the continue passes use it and then call finish
         * themselves.
         */
        public
        final void setResultCode(int ec)
        {
            resultCode = ec;
        }

        @Override
        public
        final boolean isCompleted()
        {
            return completed;
        }

        public
        final void finish()
        {
            // Every kind except 2 is failed with ObjectDisposedException once the socket is
            // closed; this replaces any earlier exception but leaves the result code.
            if (kind != 2)
            {
                if (socket.closed)
                {
                    exception = new ObjectDisposedException(socket.getClass().getName());
                }

            }

            completed = true;
            // Wake up threads waiting on the wait handle.
            synchronized (this)
            {
                Waitable waitEvent = waitHandle;
                if (waitEvent != null)
                {
                    BooleanOption manual = (BooleanOption)waitEvent;

                    manual.signal();

                }

            }

            // Start the next queued request, or fail all queued requests once the socket is closed.
            RingQueue requestQueue = null;
            // Kinds outside 2 to 5 have no queue, so for them only the signal and the callback
            // run.
            if(kind == 5 || kind == 4)
                requestQueue = socket.receiveQueue;
            else if(kind == 3 || kind == 2)
                requestQueue = socket.sendQueue;
            AsyncResult di = null;
            AsyncOperation task = null;
            if(requestQueue != null)
                synchronized(requestQueue)
            {
                // Removes the head, which is this request, since only the head of a queue is
                // started.
                requestQueue.dequeue();
                if(requestQueue.size() > 0)
                {
                    di = (AsyncResult)requestQueue.peek();
                    if(!socket.closed)
                    {
                        // The runner is built for the next entry while the task object receives
                        // this finished result; the task starts after the lock is released, with
                        // the next entry as state.
                        OperationRunner runner =
                                new OperationRunner(di);
                        if(di.kind == 2)
                            task = new ReceiveRunner(this, runner);
                        else if(di.kind == 3)
                            task = new SocketTaskRunner(this, runner);
                        else if(di.kind == 4)
                            task = new CallbackRunner(this, runner);
                        else if(di.kind == 5)
                            task = new CloseRunner(this, runner);
                    }
                    else
                    {
                        // The queue is copied and cleared under the lock so no later finish sees
                        // these entries; each one is handed to the executor through a ValueSetter.
                        final Object[] __objects = requestQueue.toArray(new Object[0]);
                        requestQueue.clear();
                        for(int __i = 0; __i < __objects.length; __i++)
                        {
                            final AsyncResult di1 = (AsyncResult)__objects[__i];
                            TaskExecutor.submitKeyed(new ValueSetter(this, di1), null);
                        }
                    }

                }

            }

            if(task != null)
                task.startAsync(null, di);
            // The callback runs last, after waiters are signaled and the next request is started.
            TaskBase cb = callback;
            if (cb != null)
            {
                cb.dispatch(this);
            }

        }

    }

    /**
     * Throws only when closed and disposed are both set, which releaseHandle does together only
     * for a socket that had a handle.
     */
    private
    final void ensureOpen()
    {
        if (closed && disposed)
        {
            throw new ObjectDisposedException(ObjectChecks.classOf(this).getName());
        }

    }

    /**
     * The closed check makes repeated calls return at once; a native close error is thrown after
     * the state is already marked closed, so a second call does nothing.
     */
    private final void releaseHandle(){
        if(closed)
            return;
        closed = true;
        connected = false;
        if(nativeHandle != null)
        {
            disposed = true;
            SocketImpl hh = nativeHandle;
            nativeHandle = null;
            final int[] ik = new int[]{ 0 };
            hh.close(ik);
            if(ik[0] != 0)
                throw new SocketException(ik[0]);

        }

    }

    /**
     * close and finalize also end in releaseHandle, so disposing more than once reaches the native
     * close at most once.
     */
    @Override
    public
    void dispose()
    {
        releaseHandle();
        NoOpSink.consume(this);
    }

    public
    int getSocketType()
    {
        return socketType;

    }

    public
    boolean isBlocking()
    {
        return blocking;
    }

    /**
     * Releases the handle of a socket that was never closed; for a closed one releaseHandle
     * returns at once.
     */
    @Override
    protected
    void finalize()throws Throwable
    {
        releaseHandle();
        super.finalize();

    }

    @Override
    public
    int hashCode()
    {

        // Local copy because the field is set to null on release; a released socket keeps the hash
        // it had while open.
        SocketImpl nh = nativeHandle;
        if(nh == null)
            return handleHash;
        return nh.hashCode();

    }

    /**
     * Any nonzero code is thrown as SocketException, and only codes other than 10035 and 10036
     * clear connected; success marks the socket connected. There is no ensureOpen here, so receive
     * checks before calling it.
     */
    private int receiveBytes(byte[] buffer, int offset, int size, int flags){
        int last[] = new int[]{0};
        int d = nativeHandle.receive3(buffer, offset, size, flags, last);
        if(last[0] != 0){
            switch(last[0])
            {
            case 10035:
            case 10036:
            // would block or in progress: the connection state stays
            break;
            default:
            connected = false;
            break;
            }
            throw new SocketException(last[0]);
        }
        connected = true;
        return d;
    }

    public
    boolean isConnected()
    {
        return connected;
    }

    /**
     * Same error handling as receiveBytes for a send addressed to remoteEP; returns the count the
     * native call reports, which can be less than size.
     */
    private int sendToNative(byte[] buffer, int offset, int size, int flags, AbstractFilter remoteEP){
        int last[] = new int[]{0};
        int rd = nativeHandle.sendTo(buffer, offset, size, flags, remoteEP, last);
        if(last[0] != 0){
            switch(last[0])
            {
            case 10035:
            case 10036:
            // would block or in progress: the connection state stays
            break;
            default:
            connected = false;
            break;
            }
            throw new SocketException(last[0]);
        }
        connected = true;
        return rd;
    }

    /**
     * The flag changes only after the native call succeeds, so a failed switch keeps the old
     * value.
     */
    public
    void setBlocking(boolean shouldBlock)
    {
        ensureOpen();
        int[] last = new int[]{ 0 };
        nativeHandle.setBlocking(shouldBlock, last);
        if(last[0] != 0){
            throw new SocketException(last[0]);
        }
        blocking = shouldBlock;

    }

    /**
     * offset may equal buffer.length and size may be 0; with a 10-byte buffer and offset 4, size 6
     * passes and size 7 throws.
     */
    public
    int receive(byte[] buffer, int offset, int size, int flags)
    {
        this.ensureOpen();
        if (buffer == null)
        {
            throw new ArgumentNullException("buffer");
        }

        if (offset < 0 || offset > buffer.length)
        {
            throw new ArgumentOutOfRangeException("offset");
        }

        if (size < 0 || offset + size > buffer.length)
        {
            throw new ArgumentOutOfRangeException("size");
        }
        return receiveBytes(buffer, offset, size, flags);

    }

    /**
     * A zero-length send returns 0 with no native call and leaves connected as it is; otherwise
     * the error handling matches receiveBytes.
     */
    private int sendNative(byte[] data, int offset, int size, int flags)
    {
        if(size == 0)
            return 0;
        int last[] = new int[]{0};
        int rd = nativeHandle.sendBytes(data, offset, size, flags, last);
        if(last[0] != 0){
            switch(last[0])
            {
            case 10035:
            case 10036:
            // would block or in progress: the connection state stays
            break;
            default:
            connected = false;
            break;
            }
            throw new SocketException(last[0]);
        }
        connected = true;
        return rd;
    }

    /**
     * Same checks as receive; the native call may send fewer bytes than size, and that count is
     * returned as is.
     */
    public
    int send(byte[] buffer, int offset, int size, int flags)
    {
        this.ensureOpen();
        if (buffer == null)
        {
            throw new ArgumentNullException("buffer");
        }

        if (offset < 0 || offset > buffer.length)
        {
            throw new ArgumentOutOfRangeException("offset");
        }

        if (size < 0 || offset + size > buffer.length)
        {
            throw new ArgumentOutOfRangeException("size");
        }

        return this.sendNative(buffer, offset, size, flags);
    }

    private
    static void connectNative(SocketImpl nHandle, AbstractFilter socketAddress, int[]nativeError)
    {

        nHandle.connect(socketAddress, nativeError);
    }

    /**
     * Unspecified IPv4 and IPv6 addresses are rejected with error 10049 before any native call;
     * other endpoint types go straight to the native connect.
     */
    public
    void connect(AbstractFilter remoteEP)
    {
        this.ensureOpen();
        if (remoteEP == null)
        {
            throw new ArgumentNullException("remoteEP");
        }

        if(TypeUtil.isInstance(remoteEP, IPEndPoint.class))
        {
            final IPEndPoint ijk = (IPEndPoint)remoteEP;
            if(ijk.getAddress().equals(IPAddress.ANY_V4) || ijk.getAddress().equals(IPAddress.ANY_V6))
                throw new SocketException(10049);

        }

        int[]lastError = new int[1];
        connectNative(nativeHandle, remoteEP, lastError);
        if(lastError[0] != 0)
            throw new SocketException(lastError[0]);
        connected = true;

    }

    /**
     * Sets option 1 at level 6 to 1 or 0.
     */
    public
    void setNoDelay(boolean noDelay)
    {
        this.setSocketOption(6, 1, (noDelay ? 1 : 0));
    }

    /**
     * Reads leasedRemoteEP[0], so that slot must hold an endpoint. Its packet header goes in a
     * one-element array that the native call may replace; a non-null result is attached with
     * withPacket and written back to the slot, which is how receiveFrom learns the sender.
     */
    private
    int receiveFromNative(byte[]data, int offset, int size, int flags, AbstractFilter[]leasedRemoteEP)
    {
        this.ensureOpen();
        PacketHeader[]buffer = { leasedRemoteEP[0].getPacket() };
        int[]lastError = new int[1];
        final int returnedBytes = nativeHandle.receiveBatch(data, offset, size, flags, buffer, lastError);
        PacketHeader pData = buffer[0];
        if(lastError[0] != 0){
            switch(lastError[0])
            {
            case 10035:
            case 10036:
            // would block or in progress: the connection state stays
            break;
            default:
            connected = false;
            break;
            }
            throw new SocketException(lastError[0]);
        }

        connected = true;

        if(pData != null)
            leasedRemoteEP[0] = leasedRemoteEP[0].withPacket(pData);
        return returnedBytes;
    }

    /**
     * The option value travels in the length argument of invokeNative, with no data object or
     * buffer.
     */
    public
    void setSocketOption(int level, int optionName, int optionValue)
    {
        this.ensureOpen();
        int[] lastError = new int[1];
        NativeSocket.invokeNative(nativeHandle, level, optionName, null, null, optionValue, lastError);

        if (lastError[0] != 0)
            throw new SocketException(lastError[0]);

    }

    /**
     * Modes 0 to 2 are accepted. A true result marks the socket connected; false leaves connected
     * as it was.
     */
    public
    boolean poll(int timeout, int mode)
    {
        this.ensureOpen();
        switch(mode)
        {
        case 0:
        case 1:
        case 2:
        break;
        default:
        throw new NotSupportedException("\'mode\' parameter is not valid.");
        }
        final int[] gh = new int[1];
        final boolean r1 = nativeHandle.pollSelect(mode, timeout, this, gh);
        if(gh[0] != 0)
        {
            throw new SocketException(gh[0]);
        }
        if(r1)
            connected = true;
        return r1;

    }

    /**
     * Probes whether IPv4 (family 2) and IPv6 (family 23) stream sockets can be created
     * and caches the results; a failed IPv6 probe is tried again on the next call.
     */
    public
    static void probeSupport()
    {
        // The IPv4 result becomes 0 or 1 on the first call and is never probed again.
        if (ipv4Probe == -1)
        {
            try
            {
                // Opens and closes a throwaway socket; any RuntimeException, including
                // SocketException, counts as unsupported.
                new NativeSocket(2, 1, 6).close();
                ipv4Probe = 1;
            }
            catch(RuntimeException iOException)
            {

                ipv4Probe = 0;
            }
        }

        // Only success moves the IPv6 result, to 1; a failed probe keeps -1.
        if (ipv6Probe == -1)
        {
            if (ipv6Probe == 0) return;
            try
            {
                new NativeSocket(23, 1, 6).close();
                ipv6Probe = 1;
            }
            catch(RuntimeException iOException)
            {
            }
        }
    }

    /**
     * Base for the runner tasks: subclasses supply execute, and startAsync wraps the task in a
     * DoubleLiteral and starts it through TaskRunner with the given state.
     */
    abstract
    static class AsyncOperation extends Option
    {
        public abstract
        void execute();

        public final
        Pending startAsync(TaskBase cb, Object state)
        {
            final DoubleLiteral ol = new DoubleLiteral(this, this, null, state);
            return TaskRunner.start(ol);
        }

    }

    /**
     * Every call throws NotImplementedException.
     */
    public
    int ioctl(long code, byte[]inData, byte[]outData)
    {
        throw new NotImplementedException();
    }

    /**
     * Rejects a negative offset or size and a window that runs past the buffer end. The request is
     * kind 4 on receiveQueue, so it waits behind any earlier request there and is started by that
     * request's finish.
     */
    public
    Pending beginSend(byte[]buffer, int offset, int size, int flags,
                      TaskBase callback, Object state)
    {

        this.ensureOpen();
        if (buffer == null)
        {
            throw new ArgumentNullException("buffer");
        }
        else if (offset < 0)
        {
            throw new ArgumentOutOfRangeException("offset must be >= 0");
        }

        if (size < 0)
        {
            throw new ArgumentOutOfRangeException("size must be >= 0");
        }
        if (offset + size > buffer.length)
        {
            throw new ArgumentOutOfRangeException("offset + size exceeds the buffer length");
        }
        synchronized(receiveQueue){
            final AsyncResult ires =
                new AsyncResult(this, state, callback, 4);

            ires.buffer = buffer;
            ires.offset = offset;
            ires.size = size;
            ires.flags = flags;
            receiveQueue.enqueue(ires);
            // Only the first queued request starts right away; the others follow from finish().
            if(receiveQueue.size() == 1)
            {
                OperationRunner op = null;
                op = new OperationRunner(ires);
                // The first request starts through a ListRunner; later ones are started by finish
                // through a CallbackRunner.
                ListRunner lr = new ListRunner(this, op);
                lr.startAsync(null, ires);
            }
            return ires;
        }
    }

    /**
     * Makes the native call for one AsyncResult and completes it. Partial sends move the request's
     * window forward and restart through a new runner task until size reaches 0, and bytesDone
     * keeps the total across passes.
     */
    static final class OperationRunner
    {
        AsyncResult operation;
        private int bytesDone;
        public OperationRunner(AsyncResult operation)
        {
            super();
            this.operation = operation;
        }

        /**
         * With offset 0 and size 100, a pass that sends 60 leaves offset 60, size 40 and bytesDone
         * 60; a next pass sending 40 makes size 0 and bytesDone 100.
         */
        private
        void advance(int copied)
        {

            final AsyncResult tData = this.operation;
            bytesDone += copied;
            tData.offset += copied;
            tData.size -= copied;
        }

        public
        final void receiveFrom()
        {
            int bytesReceived;
            AsyncResult a;
            try
            {
                AbstractFilter[] endPoint = new AbstractFilter[1];
                // The request's endpoint goes in, and the endpoint that comes back, possibly with
                // a packet attached, is stored on the request.
                endPoint[0] = operation.endpoint;
                bytesReceived =
                        operation.socket.receiveFromNative(operation.buffer, operation.offset, operation.size, operation.flags, endPoint);

                a = operation;
                a.endpoint = endPoint[0];
            }
            catch (RuntimeException defined)
            {
                operation.failWith(defined);
                return;
            }
            // completeWith is outside the try so that an exception from finish, from starting the
            // next task or from the callback is not caught and turned into a second finish through
            // failWith.
            a.completeWith(bytesReceived);

        }

        public
        final void receive()
        {
            final int bytesReceived;
            try
            {

                bytesReceived =
                        operation.socket.receiveBytes(operation.buffer, operation.offset, operation.size, operation.flags);
            }
            catch (RuntimeException defined)
            {
                operation.failWith(defined);
                return;
            }
            // Outside the try for the same reason as in receiveFrom.
            operation.completeWith(bytesReceived);

        }

        /**
         * Each pass sends through sendToNative to the request's endpoint. While bytes remain, a
         * ResetRunner runs this runner again and the request is not finished yet; only the last
         * pass stores bytesDone and calls finish, outside the try for the same reason as in
         * receiveFrom.
         */
        public
        final void continueSend()
        {
            try
            {
                int sent = operation.socket.sendToNative(operation.buffer,
                                                         operation.offset,
                                                         operation.size, operation.flags, operation.endpoint);

                advance(sent);

                if (operation.size > 0)
                {
                    // Part of the data is left; send the rest in another pass.
                    new ResetRunner(this).startAsync(null, operation);
                    return;
                }
                operation.setResultCode(bytesDone);
            }
            catch (RuntimeException defined)
            {
                operation.failWith(defined);
                return;
            }
            operation.finish();

        }

        /**
         * Same loop as continueSend, but through sendNative without an endpoint and with
         * FlushRunner for the next pass. A size of 0 sends nothing, so the request finishes at
         * once with 0.
         */
        public
        final void continueReceive()
        {
            try
            {

                int sent = operation.socket.sendNative(operation.buffer,
                                                       operation.offset,
                                                       operation.size, operation.flags);

                advance(sent);

                if (operation.size > 0)
                {
                    // Part of the data is left; send the rest in another pass.
                    new FlushRunner(this).startAsync(null, operation);
                    return;
                }
                operation.setResultCode(bytesDone);
            }
            catch (RuntimeException defined)
            {
                operation.failWith(defined);
                return;
            }
            operation.finish();

        }

    }

    /**
     * Blocks until the request completes, then rethrows a stored failure or returns the result
     * code. Any AsyncResult is accepted, whichever queue it came from; other Pending types throw
     * ArgumentRangeException.
     */
    public int endSend(Pending result){
        this.ensureOpen();
        if (result == null)
        {
            throw new ArgumentNullException("result");
        }
        final AsyncResult asyncResult = TypeUtil.cast(result, AsyncResult.class);
        if (asyncResult == null)
        {
            throw new ArgumentRangeException("Invalid IAsyncResult", "result");
        }

        // Checking isCompleted first avoids creating a wait handle for a request that has already
        // finished.
        if(!result.isCompleted())
            result.getScope().await();
        asyncResult.rethrowIfFailed();
        return asyncResult.getResult();
    }

    /**
     * Same as dispose.
     */
    public void close(){
        this.dispose();
    }

    /**
     * Same steps as endSend; ensureOpen runs first, so after a close that released a handle the
     * call throws before reading the result.
     */
    public int endReceive(Pending result){
        this.ensureOpen();
        if (result == null)
        {
            throw new ArgumentNullException("result");
        }
        final AsyncResult asyncResult =
            TypeUtil.cast(result, AsyncResult.class);
        if (asyncResult == null)
        {
            throw new ArgumentRangeException("Invalid IAsyncResult", "result");
        }

        if(!result.isCompleted())
            result.getScope().await();
        asyncResult.rethrowIfFailed();
        return asyncResult.getResult();
    }

    /**
     * Checks match receive. The request is kind 2 on sendQueue, and kind 2 is the only kind finish
     * does not fail on a closed socket.
     */
    public
    Pending beginReceive(byte[]buffer, int offset, int size, int flags,
                         TaskBase callback, Object state)
    {

        this.ensureOpen();
        if (buffer == null)
        {
            throw new ArgumentNullException("buffer");
        }
        if (offset < 0 || offset > buffer.length)
        {
            throw new ArgumentOutOfRangeException("offset");
        }

        if (size < 0 ||(offset + size) > buffer.length)
        {
            throw new ArgumentOutOfRangeException("size");
        }

        synchronized(sendQueue){
            final AsyncResult ires =
                new AsyncResult(this, state, callback, 2);

            ires.buffer = buffer;
            ires.offset = offset;
            ires.size = size;
            ires.flags = flags;
            sendQueue.enqueue(ires);
            // Only the first queued request starts right away; the others follow from finish().
            if(sendQueue.size() == 1)
            {
                OperationRunner op = new OperationRunner(ires);
                // The first request starts through a ShutdownRunner; later ones are started by
                // finish through a ReceiveRunner.
                ShutdownRunner lr = new ShutdownRunner(this, op);
                lr.startAsync(null, ires);
            }
            return ires;
        }
    }

}
