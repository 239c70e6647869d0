/*
 * Adapts a NIO DatagramChannel and its DatagramSocket view to the SocketApi contract, reporting
 * outcomes through a one-element errorCode array rather than exceptions. Most calls first reset
 * errorCode[0] to 0, then map null state, channel state or caught exceptions onto fixed numeric
 * codes. send and receive2 need a connected channel, so connect, or receiveFrom with a peer, must
 * come first. select opens a temporary Selector, registers the channel through register (which
 * makes it non-blocking), waits, and closes the selector. After close nulls both fields, connect,
 * setOption, send and receive2 return a code instead of touching them.
 */
package app.net.socket;

import app.array.NotImplementedFailure;
import app.array.NotSupportedException;
import app.collect.ObjectUtil;
import app.net.winsock.AsyncSocket;
import app.pak.logging.LogBridge;
import identity.ByteIdentity;
import lib.common.net.cookie.NetAddress;
import lib.common.net.cookie.ControlMessage;
import lib.common.net.cookie.Dns;
import lib.common.net.cookie.IPEndPoint;
import lib.common.net.cookie.HostEntry;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.AlreadyConnectedException;
import java.nio.channels.AsynchronousCloseException;
import java.nio.channels.ConnectionPendingException;
import java.nio.channels.DatagramChannel;
import java.nio.channels.Selector;
import java.nio.channels.UnresolvedAddressException;
import java.nio.channels.UnsupportedAddressTypeException;

/**
 * SocketApi implementation using DatagramChannel
 *
 */
final class UdpChannelSocket implements SocketApi {



    /**
     * Owned by this object; socket below is this channel's socket view, and a null socket is the
     * closed marker that the methods test.
     */
    private DatagramChannel channel;
    private DatagramSocket socket;

    /**
     * NIO opens the channel unbound, unconnected and in blocking mode; an IOException from open is
     * rethrown unchecked.
     */
    public UdpChannelSocket() {
        try {
            this.channel = DatagramChannel.open();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        this.socket = this.channel.socket();
    }

    /* (non-Javadoc)
	 * @see SocketApi#connect(NetAddress, int[])
	 */
    @Override
    public final void connect(NetAddress endpoint, int[] errorCode) {
        // Checks run in order: a failed IPEndPoint cast gives 10044, a closed socket 10022, an
        // existing connection 10056, then the code for the exception type thrown by connect.
        errorCode[0] = 0;
        IPEndPoint ep = ObjectUtil.cast(endpoint, IPEndPoint.class);
	if (ep == null) {
            errorCode[0] = 10044;
            return;
        }
        if (this.socket == null) {
            errorCode[0] = 10022;
            return;
        }
        if (this.socket.isConnected() || this.channel.isConnected()) {
            errorCode[0] = 10056;
            return;
        }
        try {
           // The endpoint is rebuilt from its address string through InetAddress.getByName, so an
           // unknown host surfaces in the generic catch as 10061. Connecting a DatagramChannel
           // fixes the peer that write sends to and read accepts from.
           this.channel.connect(new InetSocketAddress(InetAddress.getByName(ep.getAddress().toString()), ep.getPort()));
        } catch (AlreadyConnectedException _x) {
            errorCode[0] = 10056;
            return;
        } catch (ConnectionPendingException _x) {
            errorCode[0] = 10036;
            return;
        } catch (UnresolvedAddressException _x) {
            errorCode[0] = 10039;
            return;
        } catch (UnsupportedAddressTypeException _x) {
            errorCode[0] = 10041;
            return;
        } catch (AsynchronousCloseException _x) {
            errorCode[0] = 10004;
            return;
        } catch (Exception e) {
            errorCode[0] = 10061;
            return;
        }
    }

    /* (non-Javadoc)
	 * @see SocketApi#withAddress(NetAddress)
	 */
    @Override
    public final SocketApi withAddress(NetAddress ep) {
        throw new NotImplementedFailure();
    }

    /* (non-Javadoc)
	 * @see SocketApi#setOption(int, int, java.lang.Object, byte[], int, int[])
	 */
    @Override
    public final void setOption(
            int optionLevel,
            int optionName,
            Object value,
            byte[] byteValue,
            int valueSize,
            int[] errorCode
        ) {
        errorCode[0] = 0;

        if (null != byteValue) {
            errorCode[0] = -1;
            throw new NotImplementedFailure();
        }

        if (this.socket == null) {
            errorCode[0] = 10022;
            return;
        }

        // Trace: level 17 with name 1 returns success without changing anything, and level 41
        // always gives 10042; level 0 or 6 with name 1 reaches the dispatch below, which does not
        // handle 1 and so ends with 10022.
        if (optionLevel == 0) {
            if (optionName != 1) {
                errorCode[0] = 10042;
                return;
            }
        } else if (optionLevel == 6) {
            if (optionName != 1) {
                errorCode[0] = 10022;
                return;
            }
        } else if (optionLevel == 17) {

            if (optionName == 1) {
            }
            else {
                errorCode[0] = 10022;
            }
            return;
        } else if (optionLevel == 41) {
            errorCode[0] = 10042;
            return;
        }

        try {
            // Each handled name takes its integer from value when present, otherwise from
            // valueSize; for example, a null value with valueSize 500 and name 4102 sets a 500 ms
            // read timeout, which the blocking path of receive2 obeys.
            if (optionName == 4) {
                // Any nonzero integer turns address reuse on.
                boolean reuseAddress = (value != null)
                    ? ObjectUtil.castTo(value, int.class).intValue() != 0
                    : valueSize != 0;

                this.socket.setReuseAddress(reuseAddress);
            } else if (optionName == 4102) {
                int timeout = (value != null)
                    ? ObjectUtil.castTo(value, int.class).intValue()
                    : valueSize;

                this.socket.setSoTimeout(timeout);
            } else if (optionName == 4097) {
                int maxBuffer = (value != null)
                    ? ObjectUtil.castTo(value, int.class).intValue()
                    : valueSize;

                // Buffer sizes are only hints to the operating system; a non-positive size throws
                // and is caught below as 10022.
                this.socket.setSendBufferSize(maxBuffer);
            } else if (optionName == 4098) {
                int maxBuffer = (value != null)
                    ? ObjectUtil.castTo(value, int.class).intValue()
                    : valueSize;

                this.socket.setReceiveBufferSize(maxBuffer);
            } else {
                errorCode[0] = 10022;
                return;
            }
        } catch (Exception _x) {
            // Cast failures and socket errors alike end here as 10022.
            errorCode[0] = 10022;
            return;
        }
    }

    /* (non-Javadoc)
	 * @see SocketApi#getRemoteAddress(int[])
	 */
    @Override
    public final NetAddress getRemoteAddress(int[] errorCode){
        errorCode[0] = 0;

        // An unbound socket returns null with errorCode still 0, unlike the unconnected case
        // below, which reports 10057.
        if (this.socket == null || !this.socket.isBound()) {
            return null;
        }

        InetSocketAddress remote = null;
        try {
            // The address is null while the socket is unconnected; a swallowed exception also
            // leaves it null, giving 10057 below.
            remote = (InetSocketAddress)this.socket.getRemoteSocketAddress();
        } catch (Exception e) {
        }
        if (remote != null && remote.getAddress() != null && remote.getPort() > 0) {
            // The peer address literal is resolved through Dns, and only its first address is used.
            HostEntry e = Dns.resolveSafe(remote.getAddress().getHostAddress());
            return new IPEndPoint(e.getAddresses()[0], remote.getPort());
        } else {
            errorCode[0] = 10057;
            return null;
        }
    }

    /* (non-Javadoc)
	 * @see SocketApi#send(byte[], int, int, int, int[])
	 */
    @Override
    public final int send(
        byte[] buffer,
        int bufferSize,
        int flags,
        int waitMicroSeconds,
        int[] errorCode
    ) {
        errorCode[0] = 0;

        if (socket == null) {
            errorCode[0] = 10057;
            return 0;
        }

        int bytes = 0;

        try {
            if (!this.channel.isConnected()) {
                errorCode[0] = 10057;
                return 0;
            }
            // ByteBuffer.wrap takes an offset and a length, so bufferSize is the offset and flags
            // the byte count; for example, bufferSize 0 and flags 64 sends the first 64 bytes as
            // one datagram.
            ByteBuffer bb = ByteBuffer.wrap(ByteIdentity.identity(buffer), bufferSize, flags);
            // In non-blocking mode write may return 0 when no buffer space is free; in blocking
            // mode it sends the whole datagram or throws.
            bytes = this.channel.write(bb);
            if (bytes < 0) {
                bytes = 0;
            }
        } catch (Exception ex) {
            errorCode[0] = 10054;
            bytes = 0;
        }

        // Zero bytes on a non-blocking channel becomes 10035 so the caller can retry; this also
        // replaces a 10054 set by the catch.
        if (bytes == 0 && !this.channel.isBlocking()) {
            errorCode[0] = 10035;
        }

        return bytes;
    }

    /* (non-Javadoc)
	 * @see SocketApi#receive2(byte[], int, int, int, int[])
	 */
    @Override
    public final int receive2(
            byte[] buffer,
            int bufferSize,
            int flags,
            int waitMicroSeconds,
            int[] errorCode) {
        errorCode[0] = 0;

        if (this.socket == null) {
            errorCode[0] = 10057;
            return 0;
        }

        int bytes = 0;

        try {
            if (!this.channel.isConnected()) {
                errorCode[0] = 10057;
                return 0;
            }
            // The packet spans the caller's offset (bufferSize) and size (flags), so a longer
            // datagram is truncated. The socket view throws on a non-blocking channel.
            DatagramPacket packet = new DatagramPacket(buffer, bufferSize, flags);
            if (this.channel.isBlocking()) {
                this.channel.socket().receive(packet);
                // The length is the count copied into the packet, capped at flags.
                bytes = packet.getLength();
            } else {
                // A non-blocking read returns 0 when no datagram is queued; bytes beyond the
                // wrapped range are discarded.
                bytes = this.channel.read(ByteBuffer.wrap(buffer, bufferSize, flags));
            }
            if (bytes < 0) {
                bytes = 0;
            }
        } catch (Exception ex) {
            errorCode[0] = 10054;
            bytes = 0;
        }

        // As in send, zero bytes on a non-blocking channel is reported as 10035.
        if (bytes == 0 && !this.channel.isBlocking()) {
            errorCode[0] = 10035;
        }

        return bytes;
    }

    /* (non-Javadoc)
	 * @see SocketApi#receiveVectored(byte[], int, int, int, ControlMessage[], int[])
	 */
    @Override
    public final int receiveVectored(
            byte[] buffer,
            int bufferSize,
            int waitMicroSeconds,
            int flags,
            ControlMessage[] cmsg,
            int[] errorCode) {
        // The control message array is never written.
        return receive2(buffer, bufferSize, waitMicroSeconds, flags, errorCode);
    }

    /* (non-Javadoc)
	 * @see SocketApi#receiveFrom(byte[], int, int, int, NetAddress, int[])
	 */
    @Override
    public final int receiveFrom(
            byte[] buffer,
            int bufferSize,
            int flags,
            int waitMicroSeconds,
            NetAddress peer,
            int[] errorCode) {

        // Only an unconnected channel is connected to peer, so later peer arguments are ignored.
        // receive2 resets the code that connect set, but a failed connect leaves the channel
        // unconnected and receive2 then reports 10057.
        if (!this.channel.isConnected()) {
            connect(peer, errorCode);
        }
        return receive2(buffer, bufferSize, flags, waitMicroSeconds, errorCode);
    }

    /* (non-Javadoc)
	 * @see SocketApi#select(int, int, AsyncSocket, int[])
	 */
    @Override
    public final boolean select(
        int flags,
        int microSeconds,
        final AsyncSocket handler,
        int[] error
    ) {
        error[0] = 0;
        Selector selector = null;
        try {
            // If opening fails, selector stays null, registration then fails, and the early return
            // below handles it.
            selector = Selector.open();
        } catch (IOException e) {
            error[0] = 0;
        }

        // flags 0 registers for reading; any other flags value registers for writing.
        this.register(selector, flags == 0 ? 0 : 1, handler, error);

        // A failed registration clears the error and answers true only when flags is 2.
        if (error[0] != 0) {
            error[0] = 0;
            SocketFactory.closeSelector(selector);
            return flags == 2;
        }

        long milli = ObjectUtil.castTo(1, 9);

        // Negative waits use 0 and waits of 1000 microseconds or more use whole milliseconds, so
        // 2500 becomes 2; waits of 0 to 999 keep the default.
        if (microSeconds < 0) {
            milli = ObjectUtil.castTo(0, 9);
        } else if (microSeconds > 999) {
            milli = ObjectUtil.castTo(microSeconds / 1000, 9);
        }

        int ready = 0;
        try {
            // A selector failure sets 10022 and leaves ready at 0, so the result is false.
            ready = selector.select(milli);
        } catch (Exception e) {
            error[0] = 10022;
        }
        // Closing the selector drops the registration, but the channel stays non-blocking, which
        // changes how later send and receive2 calls behave.
        SocketFactory.closeSelector(selector);
        // The result is true when the select reported the channel ready.
        return ready > 0;
    }

    /* (non-Javadoc)
	 * @see SocketApi#getReceiveBufferSize()
	 */
    @Override
    public final int getReceiveBufferSize() {
        try {
            if (this.socket != null) {
                // A null socket or a SocketException, which is logged at debug level, ends in
                // NotSupportedException.
                return this.socket.getReceiveBufferSize();
            }
        } catch (SocketException e) {
            LogBridge.debug(e.toString(), e);
        }
        throw new NotSupportedException();
    }

    /* (non-Javadoc)
	 * @see SocketApi#requireTrue(boolean, int[])
	 */
    @Override
    public final void requireTrue(boolean blocking, int[] errorCode) {
        errorCode[0] = 0;
        if (this.socket == null) {
            errorCode[0] = 10022;
            return;
        }

        try {
            // The chosen mode decides which path receive2 takes and whether a zero-byte result
            // becomes 10035.
            this.channel.configureBlocking(blocking);
        } catch (Exception ioe) {
            errorCode[0] = 10022;
            return;
        }
    }

    /* (non-Javadoc)
	 * @see SocketApi#close(int[])
	 */
    @Override
    public final void close(int[] errorCode) {
        errorCode[0] = 0;

        if (this.socket == null) {
            return;
        }

        // Both closes are attempted even if the first fails; either failure leaves 10022.
        try {
            this.socket.close();
        } catch (Exception e) {
            errorCode[0] = 10022;
        }

        try {
            this.channel.close();
        } catch (Exception e) {
            errorCode[0] = 10022;
        }

        // The fields are nulled even after a failed close, so a second close returns at once with
        // code 0.
        this.socket = null;
        this.channel = null;
    }

    /* (non-Javadoc)
	 * @see SocketApi#hashCode()
	 */
    @Override
    public final int hashCode() {
        // The hash changes when the socket closes, so an instance added to a hash-based collection
        // while open is not found there after close.
        if (this.socket == null) {
            return -1;
        }

        return this.socket.toString().hashCode();
    }

    /**
     * Helper for select: a positive flags value picks interest set 4 (write), anything else 1
     * (read), and the handler becomes the key's attachment.
     */
    public final void register(Selector selector, int flags, AsyncSocket handler, int[] error) {
        error[0] = 0;
        int ops = 1;
        if (flags > 0) {
            ops = 4;
        }
        try {
            if (this.channel.isBlocking()) {
                // A Selector only accepts non-blocking channels; registering a blocking one
                // throws, so the mode is switched here and never restored.
                this.channel.configureBlocking(false);
            }
            this.channel.register(selector, ops, handler);
        } catch (Exception _x) {
            error[0] = 10022;
        }
    }
}
