package app.handshake.messages;

import app.handshake.HandshakeMessage;
import app.net.session.CipherSuiteList;
import app.net.session.DataStream;
import app.net.session.ProtocolContext;
import app.net.session.SessionCache;

/**
 * The client's ClientHello message (type 1): the protocol version, the client random (the time
 * and 28 random bytes), the session cached for the host if there is one, the supported cipher
 * suites and the null compression method. SSL 3.0 writes the same body as TLS.
 */
public class ClientHello extends HandshakeMessage {
	private byte[] random;

	public ClientHello(ProtocolContext context) {
		super(context, (byte) 1);
	}

	@Override
	protected final void handleDefault() {
		writeShort(getContext().getVersionCode());

		DataStream clientRandom = new DataStream();
		clientRandom.writeInt(getContext().getGmtUnixTime());
		clientRandom.writeBytes(getContext().generateRandomBytes(28));
		this.random = clientRandom.toByteArray();
		clientRandom.reset();
		writeBytes(this.random);

		// A session cached for the host is offered for resumption; ServerHello compares the id it
		// gets back with this one.
		byte[] sessionId = SessionCache.loadSessionBytes(getContext().getSessionInfo().getPeerName());
		getContext().setPendingData(sessionId);
		if (sessionId != null) {
			writeByte3((byte) sessionId.length);
			if (sessionId.length > 0) {
				writeBytes(sessionId);
			}
		} else {
			writeByte3((byte) 0);
		}

		// Two bytes per cipher suite code.
		CipherSuiteList suites = getContext().getCompression();
		writeShort((short) (suites.size() * 2));
		for (int i = 0; i < suites.size(); i++) {
			writeShort(suites.get(i).getProtocolVersion());
		}

		// One compression method: 0, none.
		writeByte3((byte) 1);
		writeByte3((byte) 0);
	}

	@Override
	protected final void handleAlternate() {
		handleDefault();
	}

	/**
	 * Keeps the client random in the context, under the server MAC key slot where ServerHello
	 * reads it to build the two combined randoms.
	 */
	@Override
	public void send() {
		super.send();
		getContext().setServerMacKey(this.random);
		this.random = null;
	}
}
