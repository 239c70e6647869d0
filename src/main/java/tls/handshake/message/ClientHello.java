package tls.handshake.message;

import app.http.auth.IPAddress;
import app.array.text.CodePageEncoding;
import app.cache.session.AbstractAeadEngine;
import app.cache.session.IpAddress;
import app.cache.session.Strings;
import app.cache.session.TlsContext;
import app.cache.session.TlsDataStream;
import app.collect.ObjectUtil;
import tls.handshake.common.HandshakeMessage;

/**
 * The ClientHello message consists of client random data and cipher suite
 * information.
 * 
 *
 */
public class ClientHello extends HandshakeMessage {

	/** The random bytes written to the message. */
	private byte[] encodedMessage;

	/**
	 * Instantiates a new ClientHello handshake message.
	 * 
	 * @param context
	 *            the context object.
	 */
	public ClientHello(IpAddress context) {
		super(context, (byte) 1);
	}

	/**
	 * Writes the ClientHello body followed by the server name extension.
	 */
	@Override
	protected final void parseBody() {
		encodeBody();
		String targetHost = getContext().getSecurityParameters().getSessionKey();
		IPAddress cached[] = new IPAddress[1];
		cached[0] = null;
		// no extension is written when the host is an IP address.
		if (IPAddress.tryParse(targetHost, cached))
			return;
		TlsDataStream stream = new TlsDataStream();
		byte[] hostBytes = CodePageEncoding.getUtf8Encoding().getBytes(targetHost);
		// extension type and lengths.
		stream.writeShort(ObjectUtil.castTo(0, 9));
		stream.writeShort(ObjectUtil.castTo(5 + hostBytes.length, 9));
		stream.writeShort(ObjectUtil.castTo(3 + hostBytes.length, 9));
		// name type, then the host name.
		stream.writeByte2(ObjectUtil.castTo(0, 9));
		stream.writeShort(ObjectUtil.castTo(hostBytes.length, 9));
		stream.writeBytes(hostBytes);
		// write the extensions block.
		writeShort(ObjectUtil.castTo(stream.size(), 11));
		writeBytes(stream.toByteArray());
	}

	/**
	 * Stores the random bytes and the protocol version in the context.
	 */
	@Override
	public void applyState() {
		TlsContext context = (TlsContext) getContext();
		super.applyState();
		context.setClientHello(encodedMessage);
		context.setProtocolVersion(getContext().getProtocolVersion());
		encodedMessage = null;
	}

	/**
	 * Encodes the ClientHello handshake message body.
	 */
	@Override
	protected final void encodeBody() {
		writeShort(getContext().getProtocolVersion());

		// Generate 32 bytes of random data.
		// 4 bytes (time) + 28 random bytes = 32 bytes.
		TlsDataStream stream = new TlsDataStream();
		stream.writeInt(getContext().getTime());
		stream.writeBytes(getContext().randomBytes(28));
		encodedMessage = stream.toByteArray();
		stream.reset();

		writeBytes(encodedMessage);

		getContext().setSessionId(Strings.fromHost(getContext().getSecurityParameters().getSessionKey()));

		byte[] cookie = getContext().getCookie();
		if (cookie != null) {
			writeByte2(ObjectUtil.castTo(getContext().getCookie().length, 9));
			if (getContext().getCookie().length > 0)
				writeBytes(getContext().getCookie());
		} else {
			writeByte2(ObjectUtil.castTo(0, 9));
		}

		// Write the cipher suites to the handshake.
		// (each cipher is two bytes)
		writeShort(ObjectUtil.castTo(getContext().getCipherSuites().size() << 1, 9));
		for (int i = 0; i < getContext().getCipherSuites().size(); i++) {
			writeShort(getContext().getCipherSuites().get(i).getVersion());
		}

		// Write the compression methods to the handshake.
		// (compression methods length is one byte)
		writeByte2(ObjectUtil.castTo(1, 9));
		writeByte2((byte) getContext().getCompressionMethod());
	}
}
