/*
 * Adapts a java.nio SocketChannel (or a listening ServerSocketChannel pair) to the SocketApi
 * calls, turning Java exceptions and channel states into Winsock error numbers written to
 * pError[0]. A client is opened blocking in the constructor. connect starts a connection, which
 * send, receive2 or select later complete through finishConnect. registerWith and select switch
 * the channel to non-blocking for a Selector, and select switches it back afterwards. withAddress
 * builds a TLS client socket on top of the connected plain socket, using a keystore read from
 * system properties or the JDK default. close drops the active pair, after which most calls report
 * an error.
 */
package app.net.socket;

import app.array.ApplicationException;
import app.array.InvalidOperationException;
import app.array.NotImplementedFailure;
import app.array.NotSupportedException;
import app.array.StringUtil;
import lib.common.net.cookie.ControlMessage;
import lib.common.net.cookie.Dns;
import lib.common.net.cookie.HostEntry;
import lib.common.net.cookie.IPEndPoint;
import lib.common.net.cookie.NetAddress;
import app.net.winsock.AsyncSocket;
import app.net.winsock.ConfigFlags;
import app.collect.ObjectUtil;
import app.system.env.Debug;
import identity.ByteIdentity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.AlreadyConnectedException;
import java.nio.channels.AsynchronousCloseException;
import java.nio.channels.Channels;
import java.nio.channels.ConnectionPendingException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.channels.UnresolvedAddressException;
import java.nio.channels.UnsupportedAddressTypeException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

// Errors are reported through the int[] out-parameter as Winsock error numbers.
final class TcpSocket implements SocketApi
{


    /**
     * Any exception during setup, such as a wrong password, a missing algorithm or an unreadable
     * store, is swallowed and yields null, which withAddress turns into an ApplicationException.
     * The one loaded store feeds both the key managers and the trust managers, so it must hold the
     * private key and the trusted certificates.
     */
    private SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory factory = null;
        try {
            //KeyStore must storage TrustCertificate and PrivateKey .
            String pathToKeyStore = System.getProperty("javax.net.ssl.keyStore");
            FileInputStream inputStore = null;
            // A configured path that does not exist falls back to the JDK store instead of
            // failing.
            if (pathToKeyStore != null && (new File(pathToKeyStore).exists())) {
                inputStore = new FileInputStream(new File(pathToKeyStore));
            }
            else {
                inputStore = openDefaultKeyStore();
            }
            String keyPassword = System.getProperty("javax.net.ssl.keyStorePassword");
            if (keyPassword == null) {
                keyPassword = "changeit";
            }
            SSLContext sc = SSLContext.getInstance("TLS");
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            KeyStore ks = KeyStore.getInstance("JKS");
            char[] pass = StringUtil.toCharArray(keyPassword);
            // With no stream at all, an empty keystore is created, so the context still
            // initialises but has no keys or trusted certificates.
            if (inputStore != null) {
                ks.load(inputStore, pass);
            }
            else {
                ks.load(null, null);
            }
            kmf.init(ks, pass);
            tmf.init(ks);
            sc.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            factory = sc.getSocketFactory();
        }
        catch (Exception ex) {
        }
        return factory;
    }
    /**
     * Returns null rather than throwing when java.home is unset, the cacerts file is absent or
     * opening fails, so the caller can fall back to an empty store.
     */
    private static FileInputStream openDefaultKeyStore() {
        try {
            String dir = System.getProperty("java.home");
            if (dir == null) {
                return null;
            }
            dir = StringUtil.join(dir, "/lib/security/cacerts");
            File file = new File(dir);
            if (!file.exists()) {
                return null;
            }
            return new FileInputStream(file);
        }
        catch (Exception e) {
            return null;
        }
    }
    /**
     * SocketChannel.open yields an unconnected channel in blocking mode. The checked IOException
     * is rethrown unchecked, so construction either succeeds with both fields set or throws.
     */
    public TcpSocket() {
        try {
            channel = SocketChannel.open();
        }
        catch (IOException exc) {
            throw new RuntimeException(exc);
        }
        // socket is the channel's own peer object, so options set on it apply to the channel.
        socket = channel.socket();
    }


    /**
     * A Selector only accepts non-blocking channels, so the channel is switched first and left
     * non-blocking; select restores the mode afterwards. Any failure, including a closed channel,
     * becomes 10022.
     */
    public final  void registerWith(Selector selector, int event, AsyncSocket operation, int[] pError) {
        pError[0] = 0;
        if (serverSocket != null) {
            // A listening socket is only registered for accept when event is 0; any other event
            // returns without registering and without an error.
            if (event != 0) {
                return;
            }
            try {
                if (serverChannel.isBlocking()) {
                    serverChannel.configureBlocking(false);
                }
                serverChannel.register(selector, SelectionKey.OP_ACCEPT, operation);
            }
            catch (Exception exc) {
                pError[0] = 10022;
            }
            return;
        }
        // Zero or negative events register for read. A positive event registers for connect while
        // a connect is still pending, otherwise for write.
        int internalEvent = SelectionKey.OP_READ;
        try {
            if (event > 0) {
                internalEvent = channel.isConnectionPending() ? SelectionKey.OP_CONNECT : SelectionKey.OP_WRITE;
            }
            if (channel.isBlocking()) {
                channel.configureBlocking(false);
            }
            channel.register(selector, internalEvent, operation);
        }
        catch (Exception exc) {
            pError[0] = 10022;
        }
    }


    @Override
    public final  int receive2(byte[] buf, int size, int flags, int offset, int[] pError) {
        pError[0] = 0;
        if (socket == null) {
            pError[0] = 10057;
            return 0;
        }
        int n = 0;
        try {
            if (channel.isConnectionPending()) {
                // In non-blocking mode finishConnect returns false while the handshake is still in
                // progress, which is reported as 10022 with nothing read.
                if (!channel.finishConnect()) {
                    pError[0] = 10022;
                    return 0;
                }
            }
            else if (!channel.isConnected()) {
                pError[0] = 10057;
                return 0;
            }
            // size is the start index and flags the byte count given to wrap.
            ByteBuffer buffer = ByteBuffer.wrap(ByteIdentity.identity(buf),size, flags);
            // The socket stream, which keeps the receive timeout, throws on a non-blocking channel.
            n = channel.isBlocking() ? Channels.newChannel(channel.socket().getInputStream()).read(buffer) : channel.read(buffer);
            if (n < 0) {
                n = 0;
            }
        }
        catch (Exception exc) {
            n = 0;
            pError[0] = 10054;
        }
        // A non-blocking read that returns 0 is reported as 10035 (would block), so callers retry
        // instead of treating it as a closed peer.
        if (n == 0 && !channel.isBlocking()) {
            pError[0] = 10035;
        }
        return n;
    }


    @Override
    public final  int receiveVectored(byte[] buf, int len, int flags, int bufsize, ControlMessage[] msg, int[] error) {
        // The arguments shift by one position: len becomes the start index, flags the byte count
        // and bufsize the flags. msg is not used.
        return receive2(buf, len, flags, bufsize, error);
    }


    @Override
    public final  int receiveFrom(byte[] buf, int len, int bufsize, int offset, NetAddress addr, int[] error) {
        // len becomes the start index and bufsize the byte count given to wrap. addr is not filled
        // in.
        return receive2(buf, len, bufsize, offset, error);
    }


    @Override
    public final  int getReceiveBufferSize() {
        try {
            if (socket != null) {
                return socket.getReceiveBufferSize();
            }
        }
        catch (SocketException exc) {
            Debug.log(exc.toString(), exc);
        }
        throw new NotSupportedException();
    }


    @Override
    public final  void connect(NetAddress remoteEndPoint, int[] pError) {
        pError[0] = 0;
        IPEndPoint ip4EndPoint = ObjectUtil.cast(remoteEndPoint, IPEndPoint.class);
        if (ip4EndPoint == null) {
            pError[0] = 10044;
            return;
        }
        if (socket == null) {
            pError[0] = 10022;
            return;
        }
        if (socket.isConnected() || channel.isConnectionPending()) {
            pError[0] = 10056;
            return;
        }
        try {
            // The address is passed as its string form to InetAddress.getByName, which parses a
            // literal address or resolves a host name.
            if (!channel.connect(new InetSocketAddress(InetAddress.getByName(ip4EndPoint.getAddress().toString()), ip4EndPoint.getPort()))) {
                pError[0] = 10035;
            }
        }
        catch (AlreadyConnectedException exc) {
            pError[0] = 10056;
        }
        catch (ConnectionPendingException exc) {
            pError[0] = 10036;
        }
        catch (UnresolvedAddressException exc) {
            pError[0] = 10039;
        }
        catch (UnsupportedAddressTypeException exc) {
            pError[0] = 10041;
        }
        catch (AsynchronousCloseException exc) {
            pError[0] = 10004;
        }
        catch (Exception exc) {
            pError[0] = 10061;
        }
    }

    @Override
    public final SocketApi withAddress(NetAddress remoteEndPoint) {
        if (socket == null) {
            throw new InvalidOperationException("The underlying socket is null");
        }
        if (!channel.isBlocking()) {
            throw new NotImplementedFailure("The SSL Socket for non-blocking mode is not supported");
        }
        SSLSocketFactory factory = createSslSocketFactory();
        if (factory == null) {
            throw new ApplicationException("Can't get SSL Socket Factory");
        }
        // Without an IPEndPoint argument, the peer address of the connected socket is used. If
        // that lookup reports an error, it drops to null and an unconnected TLS socket is created
        // instead.
        IPEndPoint ip4EndPoint = ObjectUtil.cast(remoteEndPoint, IPEndPoint.class);
        if (ip4EndPoint == null) {
            int[] pError = new int[1];
            ip4EndPoint = (IPEndPoint) getRemoteAddress(pError);
            if (pError[0] != 0) {
                ip4EndPoint = null;
            }
        }
        Socket sslSocket = null;
        try {
            if (ip4EndPoint != null) {
                // autoClose is false, so closing the TLS socket does not close the underlying
                // plain socket.
                sslSocket = factory.createSocket(socket, ip4EndPoint.getAddress().toString(), ip4EndPoint.getPort(), false);
                if (sslSocket != null) {
                    ((SSLSocket) sslSocket).setUseClientMode(true);
                    SSLParameters sslParams = ((SSLSocket) sslSocket).getSSLParameters();
                    // Setting the HTTPS identification algorithm makes the handshake check the
                    // server certificate against the host string given above.
                    sslParams.setEndpointIdentificationAlgorithm("HTTPS");
                    ((SSLSocket) sslSocket).setSSLParameters(sslParams);
                    ((SSLSocket) sslSocket).startHandshake();
                }
            }
            else {
                sslSocket = factory.createSocket();
            }
        }
        catch (Exception ex) {
            sslSocket = null;
        }
        if (sslSocket == null) {
            return null;
        }
        return new PlainSocketImpl(sslSocket);
    }


    @Override
    public final  void setOption(int level, int optname, Object value,byte[] optvalue,int optlen, int[] pError) {
        pError[0] = 0;
        // A raw byte option buffer is not handled: pError is set to -1 before the throw so a
        // caller catching it still sees a failure code.
        if(optvalue != null){
            pError[0] = -1;
            throw new NotImplementedFailure();
        }
        if (socket == null && serverSocket == null) {
            pError[0] = 10022;
            return;
        }
        // Level 0 and level 6 pass only optname 1 on to the option switch. Level 17 always fails,
        // and level 41 fails with 10042. Any other level goes straight to the option switch.
        switch (level) {
            case 0: 
                if (optname != 1) {
                    pError[0] = 10042;
                    return;
                }
                break;
            case 6: 
                if (optname != 1) {
                    pError[0] = 10022;
                    return;
                }
                break;
            case 17: 
                if (optname != 1) {
                    pError[0] = 10022;
                    return;
                }
                pError[0] = 10042;
                return;
            case 41: 
                pError[0] = 10042;
                return;
        }
        try {
            boolean enable;
            switch (optname) {
                case 1: {
                    enable = (value != null ? ObjectUtil.convert(value, int.class).intValue() == 0 : optlen == 0) ? false : true;
                    // Options applied to socket alone fail with an exception, reported as 10022,
                    // when only a listening socket exists.
                    socket.setTcpNoDelay(enable);
                    return;
                }
                case 4: {
                    enable = (value != null ? ObjectUtil.convert(value, int.class).intValue() == 0 : optlen == 0) ? false : true;
                    if (serverSocket != null) {
                        serverSocket.setReuseAddress(enable);
                    }
                    else {
                        socket.setReuseAddress(enable);
                    }
                    return;
                }
                case 8: {
                    enable = (value != null ? ObjectUtil.convert(value, int.class).intValue() == 0 : optlen == 0) ? false : true;
                    socket.setKeepAlive(enable);
                    return;
                }
                case 128: {
                    // The linger option needs a ConfigFlags value carrying both the enabled flag
                    // and the linger time; anything else gives 10022.
                    ConfigFlags flags = ObjectUtil.cast(value,ConfigFlags.class);
                    if (flags != null) {
                        socket.setSoLinger(flags.isEnabled(), flags.getLevel());
                    }
                    else {
                        pError[0] = 10022;
                    }
                    return;
                }
                // Turns lingering off regardless of value.
                case -129: {
                    socket.setSoLinger(false, 0);
                    return;
                }
                case 256: {
                    enable = (value != null ? ObjectUtil.convert(value, int.class).intValue() == 0 : optlen == 0) ? false : true;
                    socket.setOOBInline(enable);
                    return;
                }
                case 4098: {
                    if (value != null) {
                        optlen = ObjectUtil.convert(value, int.class).intValue();
                    }
                    // A listening socket takes precedence, so for it the value goes to the
                    // ServerSocket instead of the client socket.
                    if (serverSocket != null) {
                        serverSocket.setReceiveBufferSize(optlen);
                    }
                    else {
                        socket.setReceiveBufferSize(optlen);
                    }
                    return;
                }
                case 4102: {
                    if (value != null) {
                        optlen = ObjectUtil.convert(value, int.class).intValue();
                    }
                    if (serverSocket != null) {
                        serverSocket.setSoTimeout(optlen);
                    }
                    else {
                        socket.setSoTimeout(optlen);
                    }
                    return;
                }
                case 4097: {
                    if (value != null) {
                        optlen = ObjectUtil.convert(value, int.class).intValue();
                    }
                    socket.setSendBufferSize(optlen);
                    return;
                }
                default: {
                    pError[0] = 10022;
                    return;
                }
            }
        }
        catch (Exception exc) {
            pError[0] = 10022;
        }
    }


    @Override
    public final  void requireTrue(boolean value, int[] pError) {
        pError[0] = 0;
        if (socket == null && serverSocket == null) {
            pError[0] = 10022;
            return;
        }
        try {
            if (serverSocket == null) {
                channel.configureBlocking(value);
            }
            else {
                serverChannel.configureBlocking(value);
            }
        }
        catch (Exception exc) {
            pError[0] = 10022;
        }
    }

    @Override
    public final  void close(int[] pError) {
        pError[0] = 0;
        if (serverSocket != null) {
            try {
                serverSocket.close();
            }
            catch (Exception exc) {
                pError[0] = 10022;
            }
            try {
                serverChannel.close();
            }
            catch (Exception exc) {
                pError[0] = 10022;
            }
            serverSocket = null;
            serverChannel = null;
        }
        else if (socket != null) {
            try {
                socket.close();
            }
            catch (Exception exc) {
                pError[0] = 10022;
            }
            try {
                channel.close();
            }
            catch (Exception exc) {
                pError[0] = 10022;
            }
            socket = null;
            channel = null;
        }
    }

    @Override
    public final boolean select(int mode, int seconds, AsyncSocket operation, int[] pError) {
        pError[0] = 0;
        boolean ret = false;
        if (mode == 2 && !channel.isConnectionPending()) {
            return false;
        }
        Selector selector = null;
        try {
            selector = Selector.open();
        }
        catch (IOException exc) {
            pError[0] = 0;
        }
        // Recorded before registration because registerWith leaves the channel non-blocking;
        // restoreBlocking puts it back on every exit path.
        boolean wasBlocking = channel != null && channel.isBlocking();
        registerWith(selector, mode == 0 ? 0 : 1, operation, pError);
        if (pError[0] != 0) {
            pError[0] = 0;
            ChunkHandler.closeSelector(selector);
            restoreBlocking(wasBlocking);
            return mode == 2;
        }
        // The default interval is used for 0 to 999. Negative values use 0, and
        // larger values are divided by 1000 first.
        long timeInterval = ObjectUtil.castTo(1, 9);
        // Example: seconds 2500 gives castTo(2, 9) and seconds -5 gives castTo(0, 9).
        if (seconds < 0) {
            timeInterval = ObjectUtil.castTo(0, 9);
        }
        else if (seconds > 999) {
            timeInterval = ObjectUtil.castTo(seconds / 1000, 9);
        }
        int n = 0;
        try {
            n = selector.select(timeInterval);
        }
        catch (Exception exc) {
            n = 0;
            pError[0] = 10022;
        }
        if (n > 0) {
            // With nothing pending, any ready key counts as success. A pending connect still has
            // to be completed before the result is known.
            if (socket == null || !channel.isConnectionPending()) {
                ret = true;
            }
            else {
                boolean connected = false;
                try {
                    connected = channel.finishConnect();
                }
                catch (Exception ex) {
                    connected = false;
                }
                ret = (connected ? (mode != 2) : (mode == 2));
            }
        }
        // A fresh Selector is opened per call and closed here, which also cancels the registration
        // so the channel can be made blocking again.
        ChunkHandler.closeSelector(selector);
        restoreBlocking(wasBlocking);
        return ret;
    }

    /**
     * Only switches back to blocking; a channel that was non-blocking before select is left as it
     * is.
     */
    private void restoreBlocking(boolean wasBlocking) {
        if (wasBlocking && channel != null) {
            try {
                channel.configureBlocking(true);
            }
            catch (IOException exc) {
                Debug.log(exc.toString(), exc);
            }
        }
    }


    @Override
    public final  int send(byte[] buf, int len, int flags, int offset, int[] pError) {
        pError[0] = 0;
        if (socket == null) {
            pError[0] = 10057;
            return 0;
        }
        int n = 0;
        try {
            if (channel.isConnectionPending()) {
                if (!channel.finishConnect()) {
                    pError[0] = 10022;
                    return 0;
                }
            }
            else if (!channel.isConnected()) {
                pError[0] = 10057;
                return 0;
            }
            ByteBuffer buffer = ByteBuffer.wrap(ByteIdentity.identity(buf), len, flags);
            // In blocking mode write sends the whole range; in non-blocking mode it may send fewer
            // bytes, and the count returned tells the caller where to resume.
            n = channel.write(buffer);
            if (n < 0) {
                n = 0;
            }
        }
        catch (Exception exc) {
            n = 0;
            pError[0] = 10054;
        }
        if (n == 0 && !channel.isBlocking()) {
            pError[0] = 10035;
        }
        return n;
    }

    @Override
    public final NetAddress getRemoteAddress(int[] pError) {
        pError[0] = 0;
        if (socket != null && socket.isBound()) {
            InetSocketAddress remoteEndPoint = null;
            try {
                remoteEndPoint = (InetSocketAddress) socket.getRemoteSocketAddress();
            }
            catch (Exception ex) {
                remoteEndPoint = null;
            }
            if (remoteEndPoint != null && remoteEndPoint.getAddress() != null && remoteEndPoint.getPort() > 0) {
                // getHostAddress gives the literal peer address, so no reverse lookup is made. The
                // first resolved address is used.
                HostEntry hostInfo = Dns.resolveSafe(remoteEndPoint.getAddress().getHostAddress());
                return new IPEndPoint(hostInfo.getAddresses()[0], remoteEndPoint.getPort());
            }
            pError[0] = 10057;
        }
        return null;
    }


    @Override
    public final int hashCode() {
        if (socket == null && serverSocket == null) {
            return -1;
        }
        return (serverSocket != null ? serverSocket.toString() : socket.toString()).hashCode();
    }


    /**
     * Client channel. It is paired with socket and nulled with it in close.
     */
    private SocketChannel channel;

    /**
     * Listening channel. When serverSocket is set, registerWith, requireTrue and close act on this
     * pair instead of the client pair.
     */
    private ServerSocketChannel serverChannel;

    private Socket socket;

    private ServerSocket serverSocket;
    
}
