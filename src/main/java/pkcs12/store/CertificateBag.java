package pkcs12.store;

import cert.path.x500.X509Cert;

/**
 * An X.509 certificate read from its DER encoding, as the CRL and the certificate wrappers of
 * this store hold it.
 */
public class CertificateBag extends X509Cert {

	public CertificateBag(byte[] data) {
		super(data);
	}

	public String getIssuerString() {
		return getIssuerName();
	}

	public String getSubjectString() {
		return getSubjectName();
	}

	public byte[] getSignatureBytes() {
		return getSignatureValue();
	}
}
