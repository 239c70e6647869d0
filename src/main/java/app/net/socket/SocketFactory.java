package app.net.socket;

import app.net.winsock.AsyncSocket;

import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Iterator;
import java.util.Set;

public class SocketFactory {
    /**
     * Only family 2 is accepted. Type 1 or -1 with protocol 6, -1 or 0 gives a TcpSocket, and type
     * 2 or -1 with protocol 17, -1 or 0 a UdpChannelSocket. Anything else returns null with 10044.
     */
    public static SocketApi create(int addressFamily, int connectionType, int protocol, int[] errorCode) {
        SocketApi impl = null;

        if(addressFamily == 2) {
            if(connectionType == 1 || connectionType == -1) {
                if(protocol == 6 || protocol == -1 || protocol == 0) {
                    errorCode[0] = 0;
                    impl = new TcpSocket();
                }
            }
            if(impl == null && (connectionType == 2 || connectionType == -1)) {
                if(protocol == 17 || protocol == -1 || protocol == 0) {
                    errorCode[0] = 0;
                    impl = new UdpChannelSocket();
                }
            }
        }

        if(impl == null) {
            errorCode[0] = 10044;
        }

        return impl;
    }

    /**
     * Closes and cleans up the selector channel
     * @param selector the selector instance to clean up
     */
    static void closeSelector(Selector selector) {
        Set<SelectionKey> keys = selector.keys();
        Iterator<SelectionKey> iter = keys.iterator();

        while(iter.hasNext()) {
                SelectionKey key = iter.next();
                // The cast sits outside the try, so any attachment must be an AsyncSocket. A null
                // attachment is tolerated because the resulting NullPointerException is caught.
                AsyncSocket conn = (AsyncSocket)key.attachment();
                key.cancel();

                try {
                        if(conn.isBlocking()) {
                            conn.setBlocking(true);
                        }
                } catch(RuntimeException e) {
                        // Do nothing
                }
        }

        // Runs after every key is cancelled. A failure here is swallowed so cleanup never throws.
        try {
            selector.close();
        } catch(Exception e) {
            // Do nothing
        }
    }

}
