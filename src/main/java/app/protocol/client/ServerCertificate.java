package app.protocol.client;

import app.cache.session.AlertException;
import app.cache.session.IpAddress;
import app.cache.session.TlsContext;
import app.collections.ChunkBase;
import app.crypto.certificate.X509Wrapper;
import tls.handshake.common.HandshakeMessage;

/**
 * The Certificate message of the server: its certificate chain, the server's own certificate
 * first. The chain must pass the stream's check before it is stored.
 */
public class ServerCertificate extends HandshakeMessage {

	private ChunkBase certificates;

	public ServerCertificate(IpAddress context, byte[] fragment) {
		super(context, (byte) 11, fragment);
	}

	@Override
	protected final void parseBody() {
		certificates = new ChunkBase();
		byte[][] chain = new byte[0][];
		int read = 0;
		int length = readMedium();
		while (read < length) {
			int size = readMedium();
			read += 3 + size;
			byte[] der = readBytes(size);
			certificates.add(new X509Wrapper(der));
			byte[][] longer = new byte[chain.length + 1][];
			System.arraycopy(chain, 0, longer, 0, chain.length);
			longer[chain.length] = der;
			chain = longer;
		}
		if (certificates.size() == 0) {
			throw new AlertException((byte) 42, "No certificate received from server.");
		}
		int[] errors = new int[1];
		if (!((TlsContext) getContext()).getKeyStore().verifyServerCertificate(
				(X509Wrapper) certificates.get4(0), chain, errors)) {
			throw new AlertException((byte) 42, "Invalid certificate received from server.");
		}
	}

	@Override
	protected final void encodeBody() {
		parseBody();
	}

	/**
	 * Stores the chain and builds the server key from its first certificate.
	 */
	@Override
	public void applyState() {
		super.applyState();
		getContext().getCertificateState().setSessionInfo(certificates);
		getContext().getCertificateState().initCipherSpec();
	}
}
