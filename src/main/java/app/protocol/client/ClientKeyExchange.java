package app.protocol.client;

import app.cache.session.AbstractAeadEngine;
import app.cache.session.AlertException;
import app.cache.session.IpAddress;
import app.cache.session.SessionState;
import app.crypto.tripledes.RsaParameters;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;
import javax.crypto.Cipher;
import tls.handshake.common.HandshakeMessage;

/**
 * The ClientKeyExchange message: the premaster secret encrypted with the server's RSA key (the
 * temporary key of a ServerKeyExchange when one came). Writing it derives the master secret and
 * the keys of the negotiated suite.
 */
public class ClientKeyExchange extends HandshakeMessage {

	public ClientKeyExchange(IpAddress context) {
		super(context, (byte) 16);
	}

	private byte[] exchangeKeys() {
		AbstractAeadEngine cipher = getContext().getKeys().getPrf();
		byte[] preMasterSecret = cipher.buildHeader();
		SessionState server = getContext().getCertificateState();
		RsaParameters key = server.isSecure() ? server.getState() : server.getCipherSpec().exportParameters(false);
		byte[] encrypted;
		try {
			PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
					new RSAPublicKeySpec(new BigInteger(1, key.modulus), new BigInteger(1, key.exponent)));
			Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			rsa.init(Cipher.ENCRYPT_MODE, publicKey);
			encrypted = rsa.doFinal(preMasterSecret);
		} catch (GeneralSecurityException e) {
			throw new AlertException((byte) 80, "The premaster secret could not be encrypted.");
		}
		cipher.finish(preMasterSecret);
		cipher.resetState();
		cipher.init();
		Arrays.fill(preMasterSecret, (byte) 0);
		return encrypted;
	}

	@Override
	protected final void parseBody() {
		byte[] encrypted = exchangeKeys();
		writeShort(encrypted.length);
		writeBytes(encrypted);
	}

	@Override
	protected final void encodeBody() {
		writeBytes(exchangeKeys());
	}
}
