package app.net.udp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;

import app.http.auth.IPAddress;
import app.http.auth.IPEndPoint;
import org.junit.Test;

public class UdpSocketImplTest {

    /** Poll reports no datagram within its millisecond, then one from the peer; receive puts it into the given slice. */
    @Test(timeout = 10000)
    public void pollSeesDatagramAndReceiveFillsTheSlice() throws Exception {
        UdpSocketImpl udp = new UdpSocketImpl();
        try (DatagramChannel peer = DatagramChannel.open()) {
            peer.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
            int[] error = {0};
            udp.connect(new IPEndPoint(IPAddress.LOOPBACK_V4, ((InetSocketAddress) peer.getLocalAddress()).getPort()), error);
            udp.write(new byte[]{0}, 0, 1, 0, error);
            SocketAddress from = peer.receive(ByteBuffer.allocate(1));
            assertFalse(udp.pollSelect(0, 0, null, error));
            peer.send(ByteBuffer.wrap(new byte[]{1, 2, 3}), from);

            assertTrue(udp.pollSelect(0, 0, null, error));
            byte[] buffer = {9, 9, 9, 9, 9, 9};
            assertEquals(3, udp.receive3(buffer, 2, 4, 0, error));
            assertArrayEquals(new byte[]{9, 9, 1, 2, 3, 9}, buffer);
        } finally {
            udp.close(new int[]{0});
        }
    }
}
