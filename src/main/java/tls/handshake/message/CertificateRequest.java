package tls.handshake.message;

import app.array.text.CodePageEncoding;
import app.collect.ObjectUtil;
import app.cache.session.IpAddress;
import crypto.digest.asn1.DerValue;
import tls.handshake.common.HandshakeMessage;

/**
 * The CertificateRequest handshake message.
 * 
 *
 */
public class CertificateRequest extends HandshakeMessage {

	/** The certificate types contained in the message. */
	private int[] certificateTypes;

	/** The distinguished names contained in the message. */
	private String[] authorities;

	/**
	 * Instantiates a new CertificateRequest handshake message.
	 * 
	 * @param context
	 *            the context object.
	 * @param fragment
	 *            the entire handshake message.
	 */
	public CertificateRequest(IpAddress context, byte[] fragment) {
		super(context, (byte) 13, fragment);
	}

	/**
	 * Parses the CertificateRequest handshake message body.
	 */
	@Override
	protected final void parseBody() {
		int numTypes = ObjectUtil.toInt(readByte(), 6);
		certificateTypes = new int[numTypes];
		for (int i = 0; i < numTypes; i++) {
			certificateTypes[i] = ObjectUtil.toInt(readByte(), 6);
		}

		if (readShort() != 0) {
			DerValue authoritiesObject = new DerValue(readBytes(readShort()));
			authorities = new String[authoritiesObject.size()];
			for (int i = 0; i < authoritiesObject.size(); i++) {
				DerValue item = new DerValue(authoritiesObject.getItem(i).getData());
				authorities[i] = CodePageEncoding.getUtf8Encoding().getString(item.getItem(1).getData());
			}
		}
	}

	/**
	 * Called on verification of a CertificateRequest handshake message.
	 */
	@Override
	public void applyState() {
		super.applyState();
		getContext().getCertificateState().setCipherSuites(certificateTypes);
		getContext().getCertificateState().setProtocolNames(authorities);
		getContext().getCertificateState().setReady(true);
	}

	/**
	 * Parses the message body the same way as {@link #parseBody()}.
	 */
	@Override
	protected final void encodeBody() {
		parseBody();
	}

}
