package app.net.socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

import org.junit.Test;

import lib.common.net.cookie.IPEndPoint;
import lib.common.net.cookie.IpAddress;

public class UdpChannelSocketTest {

    /**
     * send and receiveFrom take offset then size (here 1 and 2), and select reports a waiting
     * datagram, after which the channel is non-blocking.
     */
    @Test
    public void sendsSelectsAndReceivesTheCallersSpan() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        try (DatagramSocket peer = new DatagramSocket(0, loopback)) {
            peer.setSoTimeout(5000);
            UdpChannelSocket socket = new UdpChannelSocket();
            IPEndPoint peerAddress = new IPEndPoint(IpAddress.parse(loopback.getHostAddress()), peer.getLocalPort());
            int[] error = { 0 };
            socket.connect(peerAddress, error);
            try {
                assertEquals(2, socket.send(new byte[] { 9, 1, 2, 9 }, 1, 2, 0, error));
                DatagramPacket packet = new DatagramPacket(new byte[4], 4);
                peer.receive(packet);
                assertArrayEquals(new byte[] { 1, 2 }, Arrays.copyOf(packet.getData(), packet.getLength()));

                peer.send(new DatagramPacket(new byte[] { 7, 8 }, 2, packet.getSocketAddress()));
                assertTrue(socket.select(0, 5000000, null, error));
                byte[] received = new byte[4];
                assertEquals(2, socket.receiveFrom(received, 1, 2, 0, peerAddress, error));
                assertArrayEquals(new byte[] { 0, 7, 8, 0 }, received);
            } finally {
                socket.close(error);
            }
        }
    }
}
