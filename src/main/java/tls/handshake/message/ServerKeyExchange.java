package tls.handshake.message;

import app.cache.session.AlertException;
import app.cache.session.IpAddress;
import app.cache.session.TlsDataStream;
import app.crypto.tripledes.RsaParameters;
import crypto.digest.asn1.Digest;
import tls.handshake.common.HandshakeMessage;

/**
 * The ServerKeyExchange message deals with public key cryptography and
 * exchanging key material.
 * 
 *
 */
public class ServerKeyExchange extends HandshakeMessage {

	/** The signed data. */
	private byte[] signature;

	/** The RSA key parameters. */
	private RsaParameters keyParams;

	/**
	 * Instantiates a new ServerKeyExchange handshake message.
	 * 
	 * @param context
	 *            the context object.
	 * @param fragment
	 *            the entire handshake message.
	 */
	public ServerKeyExchange(IpAddress context, byte[] fragment) {
		super(context, (byte) 12, fragment);
	}

	/**
	 * Parses the ServerKeyExchange handshake message body.
	 */
	@Override
	protected final void parseBody() {
		keyParams = new RsaParameters();
		keyParams.modulus = readBytes(readShort());
		keyParams.exponent = readBytes(readShort());
		signature = readBytes(readShort());

		Digest handshakeVerifier = new Digest();

		// Create the handshake data to verify.
		int length = keyParams.modulus.length + keyParams.exponent.length + 4;
		TlsDataStream stream = new TlsDataStream();
		stream.writeBytes(getContext().getClientRandom());
		stream.write(getBody(), 0, length);
		handshakeVerifier.update(stream.toByteArray());
		stream.reset();

		// Verify the data was signed with the server certificate.
		if (!handshakeVerifier.verify(getContext().getCertificateState().getCipherSpec(), signature))
			throw new AlertException((byte) 50, "Data was not signed with the server certificate.");
	}

	/**
	 * Called on verification of a ServerKeyExchange handshake message.
	 */
	@Override
	public void applyState() {
		super.applyState();
		getContext().getCertificateState().setSecure(true);
		getContext().getCertificateState().attachState(keyParams.copy());
		getContext().getCertificateState().setKeyBlock(signature);
	}

	/**
	 * Parses the message body the same way as {@link #parseBody()}.
	 */
	@Override
	protected final void encodeBody() {
		parseBody();
	}
}
