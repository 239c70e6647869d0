package app.net.socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

import lib.common.net.cookie.IPEndPoint;
import lib.common.net.cookie.IpAddress;

public class TcpSocketTest {

    /** send and receiveFrom take offset then size, as AsyncSocket passes them: here offset 1, size 2. */
    @Test
    public void sendsAndReceivesTheCallersSpan() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        try (ServerSocket server = new ServerSocket(0, 1, loopback)) {
            server.setSoTimeout(5000);
            TcpSocket socket = new TcpSocket();
            int[] error = { 0 };
            socket.connect(new IPEndPoint(IpAddress.parse(loopback.getHostAddress()), server.getLocalPort()), error);
            try (Socket peer = server.accept()) {
                peer.setSoTimeout(5000);
                assertEquals(2, socket.send(new byte[] { 9, 1, 2, 9 }, 1, 2, 0, error));
                byte[] sent = new byte[2];
                new DataInputStream(peer.getInputStream()).readFully(sent);
                assertArrayEquals(new byte[] { 1, 2 }, sent);

                peer.getOutputStream().write(new byte[] { 7, 8 });
                byte[] received = new byte[4];
                assertEquals(2, socket.receiveFrom(received, 1, 2, 0, null, error));
                assertArrayEquals(new byte[] { 0, 7, 8, 0 }, received);
            } finally {
                socket.close(error);
            }
        }
    }
}
