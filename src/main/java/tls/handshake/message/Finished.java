package tls.handshake.message;

import app.cache.session.AbstractAeadEngine;
import app.cache.session.AlertException;
import app.cache.session.FinishedMac;
import app.cache.session.IpAddress;
import app.collect.ObjectUtil;
import app.crypto.tripledes.BlockCipher;
import crypto.digest.asn1.Digest;
import tls.handshake.common.HandshakeMessage;

/**
 * The Finished message signifies the end of the TLS handshake protocol. The
 * received verify data is checked against the data generated from the
 * handshake messages.
 * 
 *
 */
public class Finished extends HandshakeMessage {

	/** The sender label for the server finished message. */
	private static byte[] senderLabel = new byte[] { 0x53, 0x52, 0x56, 0x52 };

	/**
	 * Instantiates a new Finished handshake message.
	 * 
	 * @param context
	 *            the context object.
	 * @param fragment
	 *            the entire handshake message.
	 */
	public Finished(IpAddress context, byte[] fragment) {
		super(context, (byte) 20, fragment);
	}

	/**
	 * Parses the Finished handshake message body.
	 */
	@Override
	protected final void parseBody() {
		// Read the verify data from the handshake.
		byte[] serverVerifyData = readBytes(ObjectUtil.toInt(getLength(), 11));

		// Generate the server's verify data.
		BlockCipher handshakeHasher = new Digest();
		byte[] handshakeHash = getContext().getHandshakeStream().toByteArray();
		handshakeHash = handshakeHasher.hash(handshakeHash, 0, handshakeHash.length);

		// Compare the received verify data with the generated verify data.
		byte[] generatedVerifyData = getContext().getCipherState().getPrf()
				.deriveKey(getContext().getMasterSecret(), "server finished", handshakeHash, 12);

		// The handshake messages have been tampered with if the verify data
		// does not match.
		if (!constantTimeEquals(generatedVerifyData, serverVerifyData))
			throw new AlertException("Invalid ServerFinished message received.");
	}

	/**
	 * Called on verification of a Finished handshake message.
	 */
	@Override
	public void applyState() {
		super.applyState();

		// Change the handshake state.
		getContext().setState(2);
	}

	/**
	 * Checks the Finished handshake message body with the master secret based
	 * hash.
	 */
	@Override
	protected final void encodeBody() {
		// Create the handshake data to check.
		BlockCipher handshakeHasher = new FinishedMac(getContext().getMasterSecret());
		byte[] array = getContext().getHandshakeStream().toByteArray();
		handshakeHasher.processBytes(array, 0, array.length, array, 0);
		array = senderLabel;
		handshakeHasher.processBytes(array, 0, array.length, array, 0);
		handshakeHasher.transformFinalBlock(AbstractAeadEngine.EMPTY, 0, 0);

		// Read the verify data from the handshake.
		byte[] serverVerifyData = readBytes(ObjectUtil.toInt(getLength(), 11));

		// Compare the received verify data with the generated verify data.
		byte[] generatedVerifyData = handshakeHasher.getHash();

		// The handshake messages have been tampered with if the verify data
		// does not match.
		if (!constantTimeEquals(generatedVerifyData, serverVerifyData))
			throw new AlertException((byte) 71, "Invalid ServerFinished message received.");
	}

}
