package app.protocol.client;

import app.cache.session.AbstractAeadEngine;
import app.cache.session.AlertException;
import app.cache.session.IpAddress;
import app.cache.session.Strings;
import tls.handshake.common.HandshakeMessage;

/**
 * The ServerHello message: the protocol version, server random, session id, cipher suite and
 * compression method the server chose.
 */
public class ServerHello extends HandshakeMessage {

	private byte[] random;

	private byte[] sessionId;

	private AbstractAeadEngine cipherSuite;

	public ServerHello(IpAddress context, byte[] fragment) {
		super(context, (byte) 2, fragment);
	}

	@Override
	protected final void parseBody() {
		short protocol = readShort();
		random = readBytes(32);
		int length = readByte();
		sessionId = length > 0 ? readBytes(length) : AbstractAeadEngine.EMPTY;
		short suite = readShort();
		int compression = readByte();

		if (protocol != getContext().getProtocolVersion()) {
			throw new AlertException((byte) 70, "Incorrect protocol version received from server");
		}
		cipherSuite = getContext().getCipherSuites().getById(suite);
		if (cipherSuite == null) {
			throw new AlertException((byte) 71, "Invalid cipher suite received from server");
		}
		if (compression != 0) {
			throw new AlertException((byte) 47, "Invalid compression method received from server");
		}
	}

	@Override
	protected final void encodeBody() {
		parseBody();
	}

	/**
	 * Stores the server random, the session id (cached for the host) and the negotiated suite.
	 */
	@Override
	public void applyState() {
		super.applyState();
		getContext().setServerRandom(random);
		getContext().setSessionId(sessionId);
		if (sessionId.length > 0) {
			Strings.add(getContext().getSecurityParameters().getSessionKey(), sessionId);
		}
		cipherSuite.setParams(getContext());
		getContext().getKeys().setCipher(cipherSuite);
		random = null;
	}
}
