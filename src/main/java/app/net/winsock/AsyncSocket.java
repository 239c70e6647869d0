/*
 * Wraps a SocketApi handle with blocking calls and a begin/end asynchronous model for sending and
 * receiving byte ranges. Native calls report failures through a one-element int array, and any
 * nonzero code is thrown as a SocketException; data calls also keep the connected flag current.
 * Each asynchronous request becomes a ChunkHandler placed in the send or receive queue. Only the
 * caller whose request makes the queue non-empty starts a worker, and each request's dispatch
 * starts the next, so requests on one queue run one at a time in order. endSend and endReceive
 * wait on the handler, then return its count or rethrow its failure, while static probes record
 * whether IPv4 and IPv6 sockets can be created.
 */
package app.net.winsock;

import app.array.ArgumentException2;
import app.exceptions.ArgumentNullException;
import app.array.ArgumentOutOfRangeException;
import app.array.Awaiter;
import app.array.BaseSpan;
import app.array.Disposable2;
import app.array.NotImplementedFailure;
import app.array.NotSupportedException;
import app.array.ObjectDisposedException;
import app.array.Node2;
import app.array.ObjectSink;
import app.array.SystemArray;
import app.array.TypeHelper;
import app.collect.ObjectUtil;
import app.collections.CircularQueue;
import app.net.socket.SocketApi;
import app.net.socket.SocketFactory;
import app.net.task.TaskLauncher;
import app.threading.BackgroundWorkQueue;
import app.threading.ManualResetEvent;
import app.threading.WaitHandleBase;
import lib.common.net.cookie.ControlMessage;
import lib.common.net.cookie.IpAddress;
import lib.common.net.cookie.IPEndPoint;
import lib.common.net.cookie.NetAddress;

public class AsyncSocket implements Disposable2 {

    /**
     * Set to null by cleanup before the handle is closed; hashCode uses that null to return -1.
     */
    private SocketApi socket;
    /**
     * Family, type and protocol are kept so tryConnectAddress can build a replacement socket with
     * the same parameters.
     */
    private int addressFamily;
    private int socketType;
    private int protocol;
    // -1 until probed, then 1 when supported
    private static int ipv4Probe;
    /**
     * Same states as ipv4Probe, except that a failed probe leaves this at -1 rather than 0.
     */
    private static int ipv6Probe;

    /**
     * Set once by cleanup; ChunkHandler.dispatch reads it to fail receives that finish afterwards
     * and to stop starting queued requests.
     */
    boolean cleanedUp;
    private boolean closed;
    boolean blocking;
    /**
     * Serves both as the FIFO of pending send requests and as the lock guarding it; the head entry
     * is the request currently in progress.
     */
    private CircularQueue sendQueue;
    /**
     * Same role as sendQueue, shared by beginReceive and beginReceiveFrom requests.
     */
    private CircularQueue receiveQueue;
    /**
     * Becomes true after a successful connect, poll, send or receive, and false after cleanup or
     * after a data-call error other than codes 10035 and 10036.
     */
    private boolean connected;

    static {
        // Both probes start unknown, so the first support query runs probeSupport.
        ipv4Probe = -1;
        ipv6Probe = -1;
    }

    /**
     * Creates the native socket at once; a nonzero factory code is thrown, so construction fails
     * rather than returning an instance that carries an error.
     */
    public AsyncSocket(int addressFamily, int socketType, int protocol) {
        this.blocking = true;
        this.sendQueue = new CircularQueue(2);
        this.receiveQueue = new CircularQueue(2);
        this.connected = false;
        this.addressFamily = addressFamily;
        this.socketType = socketType;
        this.protocol = protocol;
        // One-element array used as an out parameter: the factory writes its error code into slot
        // 0, where 0 means success.
        int[] errorOut = { 0 };
        this.socket = SocketFactory.create(addressFamily, socketType, protocol, errorOut);
        int error = errorOut[0];
        if (error != 0) {
            throw new SocketException(error);
        }
    }

    public int getSocketType() {
        return this.socketType;
    }

    public boolean isBlocking() {
        return this.blocking;
    }

    /**
     * The field is stored only after the SocketApi call reports no error, so a failure leaves
     * blocking as it was.
     */
    public void setBlocking(boolean blocking) {
        this.checkNotClosed();
        int[] errorOut = { 0 };
        this.socket.requireTrue(blocking, errorOut);
        int error = errorOut[0];
        if (error != 0) {
            throw new SocketException(error);
        }
        this.blocking = blocking;
    }

    /**
     * Reads the current remote address, replaces the socket with a fresh one of the same family,
     * type and protocol, and connects it there. It adopts the socket returned by withAddress only
     * when that is not null. Any RuntimeException along the way, including a SocketException from
     * connect, is rethrown as a SocketException with code 10045.
     */
    public boolean tryConnectAddress() {
        try {
            int[] addressOut = { 0 };
            NetAddress remoteAddress = this.socket.getRemoteAddress(addressOut);
            int[] errorOut = { 0 };
            this.socket = SocketFactory.create(this.addressFamily, this.socketType, this.protocol, errorOut);
            this.connect(remoteAddress);
            SocketApi result = this.socket.withAddress(remoteAddress);
            if (result != null) {
                this.socket = result;
                return true;
            }
            return false;
        } catch (RuntimeException e) {
            throw new SocketException(10045);
        }
    }

    /**
     * Shared error rule with receiveInternal, sendInternal and receiveVectoredInternal: codes
     * 10035 and 10036 leave connected unchanged before throwing, any other code clears it, and
     * success sets it.
     */
    private int receiveFromInternal(byte[] buffer, int offset, int size, int flags, NetAddress endpoint) {
        int[] errorOut = { 0 };
        int result = this.socket.receiveFrom(buffer, offset, size, flags, endpoint, errorOut);
        int error = errorOut[0];
        if (error != 0) {
            if (error != 10035 && error != 10036) {
                this.connected = false;
            }
            throw new SocketException(error);
        }
        this.connected = true;
        return result;
    }

    /**
     * Validates the range, queues a kind 4 ChunkHandler on the receive queue and returns that
     * handler as the caller's awaiter.
     */
    public Awaiter beginReceiveFrom(byte[] buffer, int offset, int length, int flags, Node2 callback, Object asyncState) {
        this.checkNotClosed();
        if (buffer == null) {
            throw new ArgumentNullException("buffer");
        }
        if (offset < 0) {
            throw new ArgumentException2("offset must be >= 0");
        }
        if (length < 0) {
            throw new ArgumentException2("size must be >= 0");
        }
        // Example: with a 10-byte buffer, offset 8 and length 3 give 11 > 10 and are rejected,
        // while offset 8 and length 2 are accepted.
        if (offset + length > SystemArray.asVector(buffer).getLength()) {
            throw new ArgumentException2("offset + size exceeds the buffer length");
        }
        // The enqueue and the size check share the queue lock, so only the caller whose request
        // made the queue non-empty starts a task. Later requests wait until dispatch of the
        // request ahead of them starts them.
        synchronized (this.receiveQueue) {
            ChunkHandler result = new ChunkHandler(this, asyncState, callback, 4);
            result.buffer = buffer;
            result.offset = offset;
            result.remaining = length;
            result.flags = flags;
            this.receiveQueue.enqueue(result);
            if (this.receiveQueue.size() == 1) {
                BitPackingWriter bitWriter = new BitPackingWriter(result);
                new ReadCompleteCallback(this, bitWriter).start(null, result);
            }
            return result;
        }
    }

    /**
     * Queues a single receive into buffer; endReceive gives the count that one call returned. It
     * shares the receive queue with beginReceiveFrom, so requests run one at a time in order.
     */
    public Awaiter beginReceive(byte[] buffer, int offset, int size, int flags, Node2 callback, Object asyncState) {
        this.checkNotClosed();
        if (buffer == null) {
            throw new ArgumentNullException("buffer");
        }
        if (offset < 0) {
            throw new ArgumentException2("offset must be >= 0");
        }
        if (size < 0) {
            throw new ArgumentException2("size must be >= 0");
        }
        if (offset + size > SystemArray.asVector(buffer).getLength()) {
            throw new ArgumentException2("offset + size exceeds the buffer length");
        }
        synchronized (this.receiveQueue) {
            ChunkHandler result = new ChunkHandler(this, asyncState, callback, 5);
            result.buffer = buffer;
            result.offset = offset;
            result.remaining = size;
            result.flags = flags;
            this.receiveQueue.enqueue(result);
            if (this.receiveQueue.size() == 1) {
                BitPackingWriter bitWriter = new BitPackingWriter(result);
                new CallbackTask(result, bitWriter).start(null, result);
            }
            return result;
        }
    }

    public int getHandle() {
        return this.socket.getHandle();
    }

    /**
     * True when a read would not block: data is waiting, or the peer has closed.
     */
    public boolean hasData() {
        return this.poll(0, 0);
    }

    /**
     * A socket has no position.
     */
    public long getOffset() {
        throw new NotSupportedException("This stream does not support seek operations");
    }

    public void close() {
        this.dispose();
    }

    /**
     * Blocks on the handler's wait handle when the request is not yet complete, then rethrows any
     * stored failure or returns the count that the transfer path recorded.
     */
    public int endReceive(Awaiter result) {
        this.checkNotClosed();
        if (result == null) {
            throw new ArgumentNullException("result");
        }
        ChunkHandler chunkHandler = ObjectUtil.cast(result, ChunkHandler.class);
        if (chunkHandler == null) {
            throw new ArgumentOutOfRangeException("Invalid IAsyncResult", "result");
        }
        if (!result.isCompleted()) {
            result.getContext().await();
        }
        chunkHandler.throwIfFailed();
        return chunkHandler.getCount();
    }

    /**
     * Only modes 0, 1 and 2 reach select; a true result also marks the socket connected, while
     * false leaves the flag unchanged.
     */
    public boolean poll(int microSeconds, int mode) {
        this.checkNotClosed();
        if (mode != 0 && mode != 1 && mode != 2) {
            throw new NotSupportedException("'mode' parameter is not valid.");
        }
        int[] errorOut = { 0 };
        boolean result = this.socket.select(mode, microSeconds, this, errorOut);
        int error = errorOut[0];
        if (error != 0) {
            throw new SocketException(error);
        }
        if (result) {
            this.connected = true;
        }
        return result;
    }

    /**
     * Queues a kind 2 handler on the send queue. Unlike receives, sends are not turned into
     * ObjectDisposedException by dispatch after cleanup.
     */
    public Awaiter beginSend(byte[] buffer, int offset, int size, int socketFlags, Node2 callback, Object asyncState) {
        this.checkNotClosed();
        if (buffer == null) {
            throw new ArgumentNullException("buffer");
        }
        if (offset < 0 || offset > SystemArray.asVector(buffer).getLength()) {
            throw new ArgumentException2("offset");
        }
        if (size < 0 || offset + size > SystemArray.asVector(buffer).getLength()) {
            throw new ArgumentException2("size");
        }
        synchronized (this.sendQueue) {
            ChunkHandler result = new ChunkHandler(this, asyncState, callback, 2);
            result.buffer = buffer;
            result.offset = offset;
            result.remaining = size;
            result.flags = socketFlags;
            this.sendQueue.enqueue(result);
            if (this.sendQueue.size() == 1) {
                BitPackingWriter bitWriter = new BitPackingWriter(result);
                new SendCallback(this, bitWriter).start(null, result);
            }
            return result;
        }
    }

    public boolean isConnected() {
        return this.connected;
    }

    /**
     * Same waiting and result rules as endReceive: wait if needed, rethrow a stored failure, else
     * return the transferred count.
     */
    public int endSend(Awaiter result) {
        this.checkNotClosed();
        if (result == null) {
            throw new ArgumentNullException("result");
        }
        ChunkHandler chunkTask = ObjectUtil.cast(result, ChunkHandler.class);
        if (chunkTask == null) {
            throw new ArgumentOutOfRangeException("Invalid IAsyncResult", "result");
        }
        if (!result.isCompleted()) {
            result.getContext().await();
        }
        chunkTask.throwIfFailed();
        return chunkTask.getCount();
    }

    /**
     * When optionValue and optionArray are null, as setIntOption passes them, optionLength carries
     * the integer option value itself.
     */
    private static void setOption(SocketApi socket, int level, int optionNameNative, Object optionValue, byte[] optionArray, int optionLength, int[] errorOut) {
        socket.setOption(level, optionNameNative, optionValue, optionArray, optionLength, errorOut);
    }

    public void setIntOption(int level, int optionName, int optionValue) {
        this.checkNotClosed();
        int[] errorOut = { 0 };
        AsyncSocket.setOption(this.socket, level, optionName, null, null, optionValue, errorOut);
        int error = errorOut[0];
        if (error != 0) {
            throw new SocketException(error);
        }
    }

    public void connect(NetAddress remoteEP) {
        this.checkNotClosed();
        if (remoteEP == null) {
            throw new ArgumentNullException("remoteEP");
        }
        // Only IPEndPoint targets are checked: an EMPTY or ANY address is refused with code 10049
        // before the socket is touched. Other NetAddress types go straight to connectSocket.
        if (ObjectUtil.isInstance(remoteEP, IPEndPoint.class)) {
            IPEndPoint ipEndPointDAT = (IPEndPoint)remoteEP;
            if (ipEndPointDAT.getAddress().equals(IpAddress.EMPTY) || ipEndPointDAT.getAddress().equals(IpAddress.ANY)) {
                throw new SocketException(10049);
            }
        }
        int[] errorOut = { 0 };
        AsyncSocket.connectSocket(this.socket, remoteEP, errorOut);
        int error = errorOut[0];
        if (error != 0) {
            throw new SocketException(error);
        }
        // Set only after connectSocket reports no error, so a failed connect leaves the flag as it
        // was.
        this.connected = true;
    }

    public void setNoDelay(boolean noDelay) {
        this.setIntOption(6, 1, noDelay ? 1 : 0);
    }

    public int ioControl(long ioControlCode, byte[] optionInValue, byte[] optionOutValue) {
        throw new NotImplementedFailure();
    }

    @Override
    public void dispose() {
        // cleanup runs first, so if closing the handle throws, ObjectSink.consume is not reached.
        this.cleanup();
        ObjectSink.consume(this);
    }

    @Override
    protected void finalize() throws Throwable {
        // Because cleanup is guarded by cleanedUp, finalizing an already disposed instance closes
        // nothing twice.
        this.cleanup();
        super.finalize();
    }

    @Override
    public int hashCode() {
        // Reads the field once into a local; once cleanup nulls it the hash becomes -1, so an
        // instance's hash changes when it is disposed.
        SocketApi socketDAT = this.socket;
        if (socketDAT == null) {
            return -1;
        }
        return socketDAT.hashCode();
    }

    private void cleanup() {
        if (this.cleanedUp) {
            return;
        }
        // Set before anything can throw, so a second call returns at once even when the first
        // close reported an error.
        this.cleanedUp = true;
        this.connected = false;
        if (this.socket != null) {
            // closed is set only when there was a socket to close, and checkNotClosed requires
            // both flags before it throws.
            this.closed = true;
            int[] errorOut = { 0 };
            SocketApi sock = this.socket;
            // Nulled before close, so even a failing close leaves the instance without a socket.
            this.socket = null;
            sock.close(errorOut);
            int error = errorOut[0];
            if (error != 0) {
                throw new SocketException(error);
            }
        }
    }

    /**
     * remote[0] is both input and output. Its socket-address form goes in as the control-message
     * slot. When the call hands back a message, the entry is replaced by
     * remote[0].createEndPoint(message); a null message leaves the entry as it was.
     */
    private int receiveVectoredInternal(byte[] buffer, int offset, int size, int flags, NetAddress[] remote) {
        this.checkNotClosed();
        ControlMessage[] messageOut = new ControlMessage[] {
            remote[0].toSocketAddress()
        };
        int[] errorOut = { 0 };
        int result = this.socket.receiveVectored(buffer, offset, size, flags, messageOut, errorOut);
        ControlMessage message = messageOut[0];
        int error = errorOut[0];
        if (error != 0) {
            if (error != 10035 && error != 10036) {
                this.connected = false;
            }
            throw new SocketException(error);
        }
        this.connected = true;
        if (message != null) {
            remote[0] = remote[0].createEndPoint(message);
        }
        return result;
    }

    private int receiveInternal(byte[] buffer, int offset, int size, int flags) {
        int[] errorOut = { 0 };
        int result = this.socket.receive2(buffer, offset, size, flags, errorOut);
        int error = errorOut[0];
        if (error != 0) {
            if (error != 10035 && error != 10036) {
                this.connected = false;
            }
            throw new SocketException(error);
        }
        this.connected = true;
        return result;
    }

    private int sendInternal(byte[] buffer, int offset, int size, int flags) {
        // A zero-length send returns 0 without calling the socket and without touching connected.
        if (size == 0) {
            return 0;
        }
        int[] errorOut = { 0 };
        int result = this.socket.send(buffer, offset, size, flags, errorOut);
        int error = errorOut[0];
        if (error != 0) {
            if (error != 10035 && error != 10036) {
                this.connected = false;
            }
            throw new SocketException(error);
        }
        this.connected = true;
        return result;
    }

    private static void connectSocket(SocketApi socket, NetAddress remoteEP, int[] errorOut) {
        socket.connect(remoteEP, errorOut);
    }

    public int receive(byte[] buffer, int offset, int size, int flags) {
        this.checkNotClosed();
        if (buffer == null) {
            throw new ArgumentNullException("buffer");
        }
        if (offset < 0 || offset > SystemArray.asVector(buffer).getLength()) {
            throw new ArgumentException2("offset");
        }
        if (size < 0 || offset + size > SystemArray.asVector(buffer).getLength()) {
            throw new ArgumentException2("size");
        }
        return this.receiveInternal(buffer, offset, size, flags);
    }

    public int send(byte[] buffer, int offset, int size, int flags) {
        this.checkNotClosed();
        if (buffer == null) {
            throw new ArgumentNullException("buffer");
        }
        if (offset < 0 || offset > SystemArray.asVector(buffer).getLength()) {
            throw new ArgumentException2("offset");
        }
        if (size < 0 || offset + size > SystemArray.asVector(buffer).getLength()) {
            throw new ArgumentException2("size");
        }
        return this.sendInternal(buffer, offset, size, flags);
    }

    private void checkNotClosed() {
        // Throws ObjectDisposedException only after a cleanup that actually closed a socket.
        if (this.cleanedUp && this.closed) {
            throw new ObjectDisposedException(TypeHelper.getType(this).getName());
        }
    }

    /**
     * Each probe opens and closes a throwaway socket of type 1 and protocol 6, with family 2 for
     * IPv4 and 23 for IPv6. An IPv4 failure records 0 and is not retried. An IPv6 failure leaves
     * the value at -1, so every later support query probes again.
     */
    public static void probeSupport() {
        if (ipv4Probe == -1) {
            try {
                (new AsyncSocket(2, 1, 6)).close();
                ipv4Probe = 1;
            } catch (RuntimeException e) {
                ipv4Probe = 0;
            }
        }
        if (ipv6Probe == -1 && ipv6Probe != 0) {
            try {
                (new AsyncSocket(23, 1, 6)).close();
                ipv6Probe = 1;
            } catch (RuntimeException ignored) {
            }
        }
    }

    public static void initialize() {
        probeSupport();
    }

    public static boolean supportsIpv4() {
        return isIPv4Supported();
    }

    public static boolean supportsIpv6() {
        return isIPv6Supported();
    }

    public static boolean isIPv4Supported() {
        // Probing happens on first use, and only the value 1 counts as supported.
        AsyncSocket.probeSupport();
        return ipv4Probe == 1;
    }

    public static boolean isIPv6Supported() {
        AsyncSocket.probeSupport();
        return ipv6Probe == 1;
    }

    /**
     * Carries one ChunkHandler through one or more native calls. transferred holds the running
     * total, while advance moves the handler's offset forward and shrinks remaining by the same
     * amount.
     */
    static final class BitPackingWriter {
        ChunkHandler chunk;
        private int transferred;

        public BitPackingWriter(ChunkHandler handler) {
            this.chunk = handler;
        }

        /**
         * Example: with offset 0 and remaining 100, a call moving 40 bytes leaves offset 40,
         * remaining 60 and transferred 40.
         */
        private void advance(int bytesTransferred) {
            ChunkHandler taskObj = this.chunk;
            this.transferred += bytesTransferred;
            taskObj.offset += bytesTransferred;
            taskObj.remaining -= bytesTransferred;
        }

        public final void runReceiveFrom() {
            try {
                ChunkHandler taskObj = this.chunk;
                int bytesRead = taskObj.owner.receiveFromInternal(taskObj.buffer, taskObj.offset, taskObj.remaining, taskObj.flags, taskObj.endpoint);
                this.advance(bytesRead);
                // Continues in a new CompleteCallback task, with this same writer, while the last
                // read returned data and space remains. A read of 0 ends the request with the
                // total so far; for example, 100 requested and reads of 40 then 0 give count 40.
                if (bytesRead > 0 && this.chunk.remaining > 0) {
                    new CompleteCallback(this).start(null, this.chunk);
                    return;
                } else {
                    // setCount stores the total without dispatching, so the dispatch after the try
                    // block finishes the request. The failure path returns early because fail has
                    // already dispatched.
                    this.chunk.setCount(this.transferred);
                }
            } catch (RuntimeException err) {
                this.chunk.fail(err);
                return;
            }
            this.chunk.dispatch();
        }

       /**
        * A single receive with no repeat: complete stores the count and dispatches, and fail
        * stores the exception and dispatches.
        */
       public final void runReceive() {
           int result;
           try {
               result = this.chunk.owner.receiveInternal(
                       this.chunk.buffer,
                       this.chunk.offset,
                       this.chunk.remaining,
                       this.chunk.flags
               );
           } catch (RuntimeException e) {
               this.chunk.fail(e);
               return;
           }

           this.chunk.complete(result);
       }

        public final void runSend() {
            try {
                int bytesSent;
                {
                    ChunkHandler ch = this.chunk;
                    bytesSent = ch.owner.sendInternal(ch.buffer, ch.offset, ch.remaining, ch.flags);
                }
                this.advance(bytesSent);
                // Check if more data remains
                if (this.chunk.remaining > 0) {
                    // Each further round runs in a new ReadCallback task with the same writer, so
                    // transferred keeps accumulating until remaining reaches 0. Example: 10 bytes
                    // sent as 6 then 4 give count 10.
                    new ReadCallback(this).start(null, this.chunk);
                    return;
                } else {
                    this.chunk.setCount(this.transferred);
                }
            } catch (RuntimeException e) {
                this.chunk.fail(e);
                return;
            }
            this.chunk.dispatch();
        }

        public final void runVectored() {
            int result;
            try {
                // The endpoint is wrapped in a one-element array so receiveVectoredInternal can
                // replace it; the possibly new endpoint is copied back before completing.
                NetAddress[] peerArray = new NetAddress[]{this.chunk.endpoint};
                result = this.chunk.owner.receiveVectoredInternal(
                        this.chunk.buffer,
                        this.chunk.offset,
                        this.chunk.remaining,
                        this.chunk.flags,
                        peerArray
                );
                this.chunk.endpoint = peerArray[0];
            } catch (RuntimeException e) {
                this.chunk.fail(e);
                return;
            }

            this.chunk.complete(result);
        }
    }

    /**
     * Base for the work items that run a transfer: subclasses supply run, and start launches a
     * TaskWorkItem built from this object and the state through TaskLauncher.
     */
    abstract static class ChunkBase extends BaseSpan {
        public abstract void run();

        public final Awaiter start(Node2 cb, Object state) {
            return TaskLauncher.launch(new TaskWorkItem(this, this, null, state));
        }
    }

    /**
     * Acts both as the awaiter handed to callers and as the queue entry. It holds the buffer range
     * and flags being worked on, the result count or exception, the user state and callback, and a
     * kind. The kind picks the queue, with 2 and 3 on the send queue and 4 and 5 on the receive
     * queue, and also picks the task type that starts the request.
     */
    static final class ChunkHandler implements Awaiter {
        private Object state;
        private Node2 callback;
        private int kind;
        private boolean completed;
        /**
         * Created on demand by getContext; dispatch signals it only if some caller has already
         * asked for it.
         */
        private WaitHandleBase waitHandle;
        private RuntimeException exception;
        public NetAddress endpoint;
        public byte[] buffer;
        public int offset;
        public int remaining;
        public int flags;
        public AsyncSocket owner;
        private int count;

        ChunkHandler() {
        }

        /**
         * flags starts at 0; the begin methods set buffer, offset, remaining and flags after
         * construction.
         */
        public ChunkHandler(AsyncSocket owner, Object state, Node2 callback, int kind) {
            this.owner = owner;
            boolean blocking = owner.blocking;
            SocketApi socketDAT = owner.socket;
            this.state = state;
            this.callback = callback;
            this.kind = kind;
            this.flags = 0;
        }

        public final void dispatch() {
            // Receive requests that finish after cleanup report ObjectDisposedException instead of
            // their outcome, replacing any earlier exception. Kind 2 sends keep their own result.
            if (this.kind != 2 && this.owner.cleanedUp) {
                this.exception = new ObjectDisposedException(ObjectUtil.typeOf(this.owner.getClass()).toString());
            }
            this.completed = true;
            // getContext takes the same lock and creates the event already signaled when completed
            // is true, so a waiter arriving before or after this point is released.
            synchronized (this) {
                if (this.waitHandle != null) {
                    ((ManualResetEvent)this.waitHandle).set();
                }
            }
            CircularQueue queue;
            switch (this.kind) {
                case 2:
                case 3: {
                    queue = this.owner.sendQueue;
                    break;
                }
                case 4:
                case 5: {
                    queue = this.owner.receiveQueue;
                    break;
                }
                default: {
                    queue = null;
                    break;
                }
            }
            if (queue != null) {
                ChunkHandler next = null;
                ChunkBase cb = null;
                synchronized (queue) {
                    // Removes the head, which is this request, because only the head of a queue is
                    // ever started.
                    queue.dequeue();
                    if (queue.size() > 0) {
                        next = (ChunkHandler)queue.peek();
                        // While the owner is live, the next request gets a new writer and the task
                        // type for its kind; that task is started only after the lock is released.
                        if (!this.owner.cleanedUp) {
                            BitPackingWriter lambda = new BitPackingWriter(next);
                            switch (next.kind) {
                                case 2: {
                                    cb = new UnitTask(this, lambda);
                                    break;
                                }
                                case 3: {
                                    cb = new WriteCallback(this, lambda);
                                    break;
                                }
                                case 4: {
                                    cb = new WriteCallback2(this, lambda);
                                    break;
                                }
                                case 5: {
                                    cb = new CallbackTask(this, lambda);
                                    break;
                                }
                            }
                        } else {
                            // After cleanup, the remaining requests are taken out and each is
                            // handed to the background work queue through an ActionForwarder
                            // instead of being run.
                            Object[] items = queue.toArray(new Object[0]);
                            queue.clear();
                            for (int i = 0; i < SystemArray.asVector(items).getLength(); ++i) {
                                ChunkHandler task2 = (ChunkHandler)items[i];
                                BackgroundWorkQueue.enqueue(new ActionForwarder(this, task2), null);
                            }
                        }
                    }
                }
                // Started outside the queue lock, so launching the next request's work never
                // happens while the lock is held.
                if (cb != null) {
                    cb.start(null, next);
                }
            }
            // The user callback runs after the next queued request has been started, so it may
            // already find that request in progress.
            if (this.callback != null) {
                this.callback.apply(this);
            }
        }

        /**
         * Ends a request that was still queued when its owner was cleaned up: it fails with
         * ObjectDisposedException, waiters are released and the user callback runs. The queues are
         * left alone, since cleanup has already emptied them.
         */
        static void invokeCallbackOnInvoker(ChunkHandler handler, Object state) {
            handler.exception = new ObjectDisposedException(ObjectUtil.typeOf(handler.owner.getClass()).toString());
            handler.completed = true;
            synchronized (handler) {
                if (handler.waitHandle != null) {
                    ((ManualResetEvent)handler.waitHandle).set();
                }
            }
            if (handler.callback != null) {
                handler.callback.apply(handler);
            }
        }

        public final void throwIfFailed() {
            if (this.exception != null) {
                throw this.exception;
            }
        }

        /**
         * Used by the single-call paths; the multi-call paths record their total with setCount and
         * call dispatch themselves.
         */
        public final void complete(int readCount) {
            this.count = readCount;
            this.dispatch();
        }

        public final void fail(RuntimeException ex) {
            this.exception = ex;
            this.dispatch();
        }

        public final int getCount() {
            return this.count;
        }

        @Override
        public final Object getResult() {
            return this.state;
        }

        @Override
        public final boolean isCompleted() {
            return this.completed;
        }

        @Override
        public final WaitHandleBase getContext() {
            synchronized (this) {
                if (this.waitHandle == null) {
                    this.waitHandle = new ManualResetEvent(this.completed);
                }
            }
            return this.waitHandle;
        }

        /**
         * Stores the total only; the caller must still call dispatch to complete the request.
         */
        public final void setCount(int transferred) {
            this.count = transferred;
        }
    }
}
