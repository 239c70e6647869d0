package app.protocol.client;

import app.cache.session.ClientSettings;
import app.cache.session.IpAddress;
import app.crypto.certificate.X509Wrapper;
import tls.handshake.common.HandshakeMessage;

/**
 * The Certificate message of the client: the client certificate, or an empty list when the
 * client has none.
 */
public class ClientCertificate extends HandshakeMessage {

	public ClientCertificate(IpAddress context) {
		super(context, (byte) 11);
	}

	/**
	 * The chosen certificate, or else the first of the client's certificates, which is then kept
	 * as the chosen one for CertificateVerify.
	 */
	private X509Wrapper getClientCertificate() {
		ClientSettings settings = getContext().getSecurityParameters();
		if (settings.getClientCertificate() == null && settings.getCertificates() != null
				&& !settings.getCertificates().isEmpty()) {
			settings.setClientCertificate(settings.getCertificates().get(0));
		}
		return settings.getClientCertificate();
	}

	@Override
	protected final void parseBody() {
		X509Wrapper certificate = getClientCertificate();
		if (certificate == null) {
			writeMedium(0);
			return;
		}
		byte[] der = certificate.getEncoded();
		writeMedium(der.length + 3);
		writeMedium(der.length);
		writeBytes(der);
	}

	@Override
	protected final void encodeBody() {
		parseBody();
	}
}
