package app.protocol.client;

import app.cache.session.IpAddress;
import tls.handshake.common.HandshakeMessage;

/**
 * The ServerHelloDone message: the end of the server's hello messages; it has no body.
 */
public class ServerHelloDone extends HandshakeMessage {

	public ServerHelloDone(IpAddress context, byte[] fragment) {
		super(context, (byte) 14, fragment);
	}

	@Override
	protected final void parseBody() {
	}

	@Override
	protected final void encodeBody() {
	}
}
