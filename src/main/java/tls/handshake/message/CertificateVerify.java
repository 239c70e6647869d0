package tls.handshake.message;

import app.array.ArrayCopier;
import app.array.NotImplementedFailure;
import app.array.SystemArray;
import app.cache.session.AlertException;
import app.cache.session.FinishedMac;
import app.cache.session.IpAddress;
import app.cache.session.TlsContext;
import app.collect.ObjectUtil;
import app.crypto.tripledes.AsymmetricAlgorithm;
import app.crypto.tripledes.RsaAlgorithm;
import app.crypto.tripledes.RsaParameters;
import app.crypto.tripledes.RsaPrivateKey;
import crypto.digest.asn1.DerValue;
import crypto.digest.asn1.Digest;
import tls.handshake.common.HandshakeMessage;

/**
 * The CertificateVerify struct contains a signature computed by the client over
 * the entire handshake with private key.
 * 
 *
 */
public class CertificateVerify extends HandshakeMessage {

	/**
	 * Instantiates a new CertificateVerify handshake message.
	 * 
	 * @param context
	 *            the context object.
	 */
	public CertificateVerify(IpAddress context) {
		super(context, (byte) 15);
	}

	/**
	 * Builds an RSA key from the modulus and exponent of the first certificate
	 * and the private values of the given key.
	 */
	private RsaAlgorithm encodeSignature(RsaAlgorithm privateKey) {
		RsaParameters rsaParameters = new RsaParameters();
		RsaParameters privateKeyParameters = privateKey.exportParameters(true).copy();

		DerValue certDerValue = new DerValue(getContext().getSecurityParameters().getCertificates().get(0)
				.getEncoded());
		DerValue modulusObject = certDerValue.getItem(0);

		if (modulusObject != null && ObjectUtil.toInt(Byte.valueOf(modulusObject.getTag()), 6) == 2) {
			DerValue exponentObject = certDerValue.getItem(1);
			if (ObjectUtil.toInt(Byte.valueOf(exponentObject.getTag()), 6) != 2) {
				return null;
			}

			byte[] modulusBytes = modulusObject.getData();
			// Drop a leading zero byte.
			if (ObjectUtil.toInt(Byte.valueOf(modulusBytes[0]), 6) == 0) {
				byte[] dataBytes = new byte[modulusBytes.length - 1];
				ArrayCopier.copy(SystemArray.asVector(modulusBytes), 1, SystemArray.asVector(dataBytes), 0, dataBytes.length);
				modulusBytes = dataBytes;
			}

			rsaParameters.modulus = modulusBytes;
			rsaParameters.exponent = exponentObject.getData();

			rsaParameters.privateD = privateKeyParameters.privateD;
			rsaParameters.dP = privateKeyParameters.dP;
			rsaParameters.dQ = privateKeyParameters.dQ;
			rsaParameters.inverseQ = privateKeyParameters.inverseQ;
			rsaParameters.primeP = privateKeyParameters.primeP;
			rsaParameters.primeQ = privateKeyParameters.primeQ;

			int validKeyBits = rsaParameters.modulus.length << 3;
			RsaPrivateKey validKey = new RsaPrivateKey(validKeyBits);
			validKey.importParameters(rsaParameters.copy());
			return validKey;
		}
		return null;
	}

	/**
	 * Writes the signature computed over the handshake messages.
	 */
	@Override
	protected final void parseBody() {
		TlsContext context = (TlsContext) getContext();
		AsymmetricAlgorithm clientKey = context.getKeyStore().getPrivateKey(context.getSecurityParameters().getClientCertificate(),
				context.getSecurityParameters().getSessionKey());
		if (clientKey == null) {
			throw new AlertException((byte) 90, "Client certificate Private Key unavailable.");
		}

		// Create the handshake data to sign.
		Digest handshakeVerifier = new Digest();
		handshakeVerifier.hash(context.getHandshakeStream().toByteArray(), 0,
				ObjectUtil.toInt(context.getHandshakeStream().size(), 11));

		byte[] verifierBytes = null;
		if (!ObjectUtil.isInstance(clientKey, RsaPrivateKey.class)) {
			try {
				verifierBytes = handshakeVerifier.sign((RsaAlgorithm) clientKey);
			}
			// falls back to the rebuilt key below.
			catch (NotImplementedFailure ex) {
			}
		}
		if (verifierBytes == null) {
			verifierBytes = handshakeVerifier.sign(encodeSignature((RsaAlgorithm) clientKey));
		}

		writeShort(ObjectUtil.castTo(verifierBytes.length, 9));
		write(verifierBytes, 0, verifierBytes.length);
	}

	@Override
	public void applyState() {
		super.applyState();
		reset();
	}

	/**
	 * Writes the signature computed over the handshake messages with the
	 * master secret based hash.
	 */
	@Override
	protected final void encodeBody() {
		TlsContext context = (TlsContext) getContext();

		AsymmetricAlgorithm clientKey = context.getKeyStore().getPrivateKey(context.getSecurityParameters().getClientCertificate(),
				context.getSecurityParameters().getSessionKey());
		if (clientKey == null) {
			throw new AlertException((byte) 90, "Client certificate Private Key unavailable.");
		}

		// Create the handshake data to sign.
		FinishedMac handshakeVerifier = new FinishedMac(context.getMasterSecret());
		handshakeVerifier.transformFinalBlock(context.getHandshakeStream().toByteArray(), 0,
				ObjectUtil.toInt(context.getHandshakeStream().size(), 11));

		byte[] verifierBytes = null;
		if (!ObjectUtil.isInstance(clientKey, RsaPrivateKey.class)) {
			try {
				verifierBytes = handshakeVerifier.computeVerifyData((RsaAlgorithm) clientKey);
			}
			// falls back to the rebuilt key below.
			catch (NotImplementedFailure ex) {
			}
		}

		if (verifierBytes == null) {
			verifierBytes = handshakeVerifier.computeVerifyData(encodeSignature((RsaAlgorithm) clientKey));
		}

		writeShort(ObjectUtil.castTo(verifierBytes.length, 9));
		write(verifierBytes, 0, verifierBytes.length);
	}
}
