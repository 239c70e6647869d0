package app.net.udp;

import app.dex.util.access.TypeUtil;
import app.exceptions.NotImplementedException;
import app.http.auth.AbstractFilter;
import app.http.auth.IPEndPoint;
import app.http.auth.PacketHeader;
import app.util.ByteUtil;
import lib.common.internal.ioctl.NativeSocket;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.AlreadyConnectedException;
import java.nio.channels.AsynchronousCloseException;
import java.nio.channels.ConnectionPendingException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.channels.UnresolvedAddressException;
import java.nio.channels.UnsupportedAddressTypeException;

/* The IPv4 stream (TCP) socket. Error codes written to errorOut are Winsock error numbers. */
final class ByteAccumulator implements SocketImpl {
	/* SOCKETS */
	private SocketChannel channel;
	/**
	 * Set to null together by close(); most methods test socket for null to detect a closed
	 * socket.
	 */
	private Socket socket;

	/* INITIALIZE */
	public ByteAccumulator() {

		try {
			channel = SocketChannel.open();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		socket = channel.socket();
	}

	/**
	 * Delegates to receive3; a stream has no message boundaries, so records stay untouched.
	 */
	public final int receiveBatch(byte[] data, int offset, int length, int flags, PacketHeader[] records, int[] errorOut) {
		return receive3(data, offset, length, flags, errorOut);
	}

	/**
	 * Mode 0 waits until data can be read, mode 1 until data can be written, and mode 2 reports
	 * whether a pending connect failed.
	 */
	public final boolean pollSelect(int mode, int timeout, NativeSocket socket, int[] errorOut) {
		errorOut[0] = 0;

		if (this.socket == null) {
			errorOut[0] = 10038;
			return false;
		}

		// Mode 2 only has meaning while a connect is pending.
		if (mode == 2 && !channel.isConnectionPending()) {
			return false;
		}

		Selector selector;

		try {
			selector = Selector.open();
		} catch (IOException e) {
			errorOut[0] = 10022;
			return false;
		}

		register(selector, mode == 0 ? 0 : 1, socket, errorOut);
		if (errorOut[0] != 0) {
			errorOut[0] = 0;

			UdpSocketFactory.closeSelector(selector);
			return mode == 2;
		}

		// Negative timeouts give 0, values up to 999 keep the one-second default, and larger ones
		// use whole seconds, as the datagram socket does.
		Integer timeInSeconds = 1;
		long convertedTime = TypeUtil.convert(timeInSeconds, 9);
		if (timeout < 0) {
			convertedTime = TypeUtil.convert(0, 9);
		} else if (timeout > 999) {
			timeInSeconds = timeout / 1000;
			convertedTime = TypeUtil.convert(timeInSeconds, 9);
		}

		int ready = 0;
		try {
			ready = selector.select(convertedTime);
		} catch (Exception e) {
			errorOut[0] = 10022;
		}

		boolean result = false;
		if (ready > 0) {
			if (!channel.isConnectionPending()) {
				result = true;
			} else {
				boolean connected;
				try {
					connected = channel.finishConnect();
				} catch (Exception e) {
					connected = false;
				}
				// A finished connect is writable; a failed one is what mode 2 asks about.
				result = connected ? mode != 2 : mode == 2;
			}
		}

		UdpSocketFactory.closeSelector(selector);
		return result;
	}

	/**
	 * value supplies the argument when non-null, otherwise parseValue. A non-null opts sets
	 * errorOut to -1 and throws NotImplementedException.
	 */
	public final void setOption(int level, int optionName, Object value, byte[] opts, int parseValue, int[] errorOut) {
		errorOut[0] = 0;

		if (opts != null) {
			errorOut[0] = -1;
			throw new NotImplementedException();
		}

		if (socket == null) {
			errorOut[0] = 10022;
			return;
		}

		// IP SOCKET OPTIONS
		if (level == 0) {
			if (optionName != 1) {
				errorOut[0] = 10042;
				return;
			}
		}
		// TCP SOCKET OPTIONS
		else if (level == 6) {
			if (optionName != 1) {
				errorOut[0] = 10022;
				return;
			}
		}
		// UDP and IPV6 SOCKET OPTIONS do not apply to a stream socket
		else if (level == 17 || level == 41) {
			errorOut[0] = 10042;
			return;
		}

		try {
			int argument = value != null ? TypeUtil.convertTo(value, int.class) : parseValue;
			switch (optionName) {
				case 1:
					socket.setTcpNoDelay(argument != 0);
					return;

				case 4:
					socket.setReuseAddress(argument != 0);
					return;

				case 8:
					socket.setKeepAlive(argument != 0);
					return;

				case 256:
					socket.setOOBInline(argument != 0);
					return;

				case 4097:
					socket.setSendBufferSize(argument);
					return;

				case 4098:
					socket.setReceiveBufferSize(argument);
					return;

				case 4102:
					// The timeout is in milliseconds; it bounds blocking receives.
					socket.setSoTimeout(argument);
					return;

				default:
					errorOut[0] = 10022;
					return;
			}
		} catch (Exception e) {
			// Conversion and socket failures all map to 10022, Winsock's invalid argument.
			errorOut[0] = 10022;
		}
	}

	/**
	 * A pending connect is completed first; closed or unconnected sockets report 10057, Winsock's
	 * not connected.
	 */
	public final int write(byte[] data, int offset, int length, int flags, int[] errorOut) {
		errorOut[0] = 0;

		if (socket == null) {
			errorOut[0] = 10057;
			return 0;
		}

		int sent = 0;

		try {
			if (!finishPendingConnect(errorOut)) {
				return 0;
			}

			ByteBuffer buffer = ByteBuffer.wrap(ByteUtil.identity(data), offset, length);
			sent = channel.write(buffer);

			if (sent < 0) {
				sent = 0;
			}

		} catch (Exception e) {
			errorOut[0] = 10054;
			sent = 0;
		}

		// A zero count on a non-blocking channel reports 10035, Winsock's would-block.
		if (sent == 0 && !channel.isBlocking()) {
			errorOut[0] = 10035;
		}

		return sent;
	}

	/**
	 * A stream goes to its connected peer: an unconnected socket connects to endpoint first, a
	 * connected one ignores it.
	 */
	public final int sendTo(byte[] bytes, int offset, int length, int flags, AbstractFilter endpoint, int[] errorOut) {
		if (socket != null && !channel.isConnected() && !channel.isConnectionPending()) {
			connect(endpoint, errorOut);
			if (errorOut[0] != 0 && errorOut[0] != 10035) {
				return 0;
			}
		}

		return write(bytes, offset, length, flags, errorOut);
	}

	public final void setBlocking(boolean blocking, int[] errorOut) {
		errorOut[0] = 0;

		if (socket == null) {
			errorOut[0] = 10022;
			return;
		}

		try {
			channel.configureBlocking(blocking);

		} catch (Exception e) {
			errorOut[0] = 10022;
		}
	}

	/**
	 * Both closes are attempted even if the first fails. A second call finds socket null and only
	 * clears errorOut.
	 */
	public final void close(int[] errorOut) {
		errorOut[0] = 0;

		if (socket != null) {
			try {
				socket.close();
			} catch (Exception e) {
				errorOut[0] = 10022;
			}

			try {
				channel.close();
			} catch (Exception e) {
				errorOut[0] = 10022;
			}

			socket = null;
			channel = null;
		}
	}

	@Override
	public final void connect(AbstractFilter endpoint, final int[] errorOut) {
		errorOut[0] = 0;

		// A null from castTo reports 10044.
		final IPEndPoint remote = TypeUtil.<IPEndPoint>castTo(endpoint, IPEndPoint.class);
		if (remote == null) {
			errorOut[0] = 10044;
			return;
		}

		if (socket == null) {
			errorOut[0] = 10022;
			return;
		}

		// A second connect reports 10056, Winsock's already connected.
		if (socket.isConnected() || channel.isConnectionPending()) {
			errorOut[0] = 10056;
			return;
		}

		try {
			// On a non-blocking channel the connection is still in progress when connect returns
			// false, which is reported as 10035.
			if (!channel.connect(new InetSocketAddress(InetAddress.getByName(remote.getAddress().toString()), remote.getPort()))) {
				errorOut[0] = 10035;
			}
		} catch (AlreadyConnectedException e) {
			errorOut[0] = 10056;
		} catch (ConnectionPendingException e) {
			errorOut[0] = 10036;
		} catch (UnresolvedAddressException e) {
			errorOut[0] = 10039;
		} catch (UnsupportedAddressTypeException e) {
			errorOut[0] = 10041;
		} catch (AsynchronousCloseException e) {
			errorOut[0] = 10004;
		} catch (Exception e) {
			// Any other failure, including an unresolvable host, maps to 10061.
			errorOut[0] = 10061;
		}
	}

	@Override
	public final int receive3(byte[] bytes, int offset, int length, int flags, int[] errorOut) {
		errorOut[0] = 0;

		if (socket == null) {
			errorOut[0] = 10057;
			return 0;
		}

		int recvCount = 0;

		try {
			if (!finishPendingConnect(errorOut)) {
				return 0;
			}

			ByteBuffer buffer = ByteBuffer.wrap(bytes, offset, length);
			recvCount = channel.read(buffer);

			// End of stream (-1) is reported as 0 bytes.
			if (recvCount < 0) {
				recvCount = 0;
			}

		} catch (Exception e) {
			errorOut[0] = 10054;
			recvCount = 0;
		}

		// As in write, a zero count on a non-blocking channel reports 10035, overriding 10054.
		if (recvCount == 0 && !channel.isBlocking()) {
			errorOut[0] = 10035;
		}

		return recvCount;
	}

	/**
	 * Completes a pending non-blocking connect. False, with 10022 when the connect has not
	 * finished yet or 10057 when the socket was never connected, means no data can move.
	 */
	private boolean finishPendingConnect(int[] errorOut) throws IOException {
		if (channel.isConnectionPending()) {
			if (!channel.finishConnect()) {
				errorOut[0] = 10022;
				return false;
			}
		} else if (!channel.isConnected()) {
			errorOut[0] = 10057;
			return false;
		}
		return true;
	}

	/**
	 * Modes above 0 watch for writing (or the end of a pending connect), otherwise reading. The
	 * channel is left non-blocking, which changes how write and receive3 report empty results.
	 */
	private void register(Selector selector, int mode, NativeSocket socket, int[] errorOut) {

		errorOut[0] = 0;

		int value = SelectionKey.OP_READ;

		if (mode > 0) {
			value = channel.isConnectionPending() ? SelectionKey.OP_CONNECT : SelectionKey.OP_WRITE;
		}

		try {
			if (channel.isBlocking()) {
				channel.configureBlocking(false);
			}

			channel.register(selector, value, socket);

		} catch (Exception e) {
			errorOut[0] = 10022;
		}
	}
}
