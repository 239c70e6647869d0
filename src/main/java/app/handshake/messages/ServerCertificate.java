package app.handshake.messages;

import app.crypto.cipher.CipherParams;
import app.crypto.cipher.NullValueException;
import app.crypto.rsa.Asn1Object;
import app.handshake.HandshakeMessage;
import app.net.session.ProtocolContext;
import app.net.session.TlsFatalAlert;
import app.sheet.iterators.CertificateInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * The server's Certificate message (type 11): a 24-bit length of the list, then each DER
 * certificate behind its own 24-bit length, the server's own first. Its RSA public key is kept for
 * the key exchange.
 */
public class ServerCertificate extends HandshakeMessage {
	private List<CertificateInfo> certificates;

	public ServerCertificate(ProtocolContext context, byte[] body) {
		super(context, (byte) 11, body);
	}

	@Override
	protected final void handleDefault() {
		this.certificates = new ArrayList<CertificateInfo>();
		int remaining = readMedium();
		while (remaining > 0) {
			int length = readMedium();
			remaining -= 3 + length;
			if (length > 0) {
				this.certificates.add(new CertificateInfo(readBytes(length)));
			}
		}
		if (this.certificates.isEmpty()) {
			throw new TlsFatalAlert((byte) 42);
		}
	}

	@Override
	protected final void handleAlternate() {
		handleDefault();
	}

	@Override
	public void send() {
		super.send();
		getContext().getHandshakeMessages().setCertificateList(this.certificates);
		getContext().getHandshakeMessages().setRsaKey(readRsaKey(this.certificates.get(0).getDerBytes()));
	}

	/**
	 * The modulus and exponent of the RSAPublicKey inside the certificate's
	 * SubjectPublicKeyInfo.
	 */
	private static NullValueException readRsaKey(byte[] der) {
		Asn1Object tbs = new Asn1Object(der).getItem(0);
		// An explicit [0] version comes first in v2/v3 certificates.
		int index = (tbs.getItem(0).getTag() & 0xff) == 0xa0 ? 6 : 5;
		Asn1Object keyInfo = tbs.getItem(index);
		byte[] bits = keyInfo.getItem(1).getBytes();
		byte[] keyBytes = new byte[bits.length - 1];
		System.arraycopy(bits, 1, keyBytes, 0, keyBytes.length);
		Asn1Object rsaKey = new Asn1Object(keyBytes);
		CipherParams params = new CipherParams();
		params.keyBytes5 = rsaKey.getItem(0).getBytes();
		params.keyBytes6 = rsaKey.getItem(1).getBytes();
		NullValueException key = new NullValueException();
		key.init(params);
		return key;
	}
}
