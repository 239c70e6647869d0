package app.protocol.client;

import app.cache.session.AbstractAeadEngine;
import app.cache.session.FinishedMac;
import app.cache.session.IpAddress;
import app.crypto.tripledes.BlockCipher;
import crypto.digest.asn1.Digest;
import tls.handshake.common.HandshakeMessage;

/**
 * The Finished message of the client: verify data over the handshake messages so far, keyed by
 * the master secret.
 */
public class ClientFinished extends HandshakeMessage {

	/** The SSL 3 sender label "CLNT". */
	private static final byte[] senderLabel = new byte[] { 0x43, 0x4C, 0x4E, 0x54 };

	public ClientFinished(IpAddress context) {
		super(context, (byte) 20);
	}

	@Override
	protected final void parseBody() {
		byte[] handshakeHash = getContext().getHandshakeStream().toByteArray();
		handshakeHash = new Digest().hash(handshakeHash, 0, handshakeHash.length);
		writeBytes(getContext().getKeys().getPrf().deriveKey(getContext().getMasterSecret(), "client finished",
				handshakeHash, 12));
	}

	@Override
	protected final void encodeBody() {
		BlockCipher handshakeHasher = new FinishedMac(getContext().getMasterSecret());
		byte[] array = getContext().getHandshakeStream().toByteArray();
		handshakeHasher.processBytes(array, 0, array.length, array, 0);
		handshakeHasher.processBytes(senderLabel, 0, senderLabel.length, senderLabel, 0);
		handshakeHasher.transformFinalBlock(AbstractAeadEngine.EMPTY, 0, 0);
		writeBytes(handshakeHasher.getHash());
	}
}
