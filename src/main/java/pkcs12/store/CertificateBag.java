package pkcs12.store;

import app.crypto.rsa.Asn1Object;
import app.crypto.tripledes.DsaAlgorithm;
import cert.path.x500.X509Cert;

import java.util.Calendar;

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

	public Asn1Object getIssuerX500() {
		return new Asn1Object(getIssuerDer().getEncoded());
	}

	public Asn1Object getSubjectX500() {
		return new Asn1Object(getSubjectDer().getEncoded());
	}

	/**
	 * The start of the validity period, in the local time zone.
	 */
	public Calendar getValidityNotBefore() {
		Calendar time = Calendar.getInstance();
		time.setTimeInMillis(getNotBefore().toJavaMillis());
		return time;
	}

	/**
	 * The end of the validity period, in the local time zone.
	 */
	public Calendar getValidityNotAfter() {
		Calendar time = Calendar.getInstance();
		time.setTimeInMillis(getNotAfter().toJavaMillis());
		return time;
	}

	/**
	 * The OID of the public key's algorithm.
	 */
	public String getAlgorithmOid() {
		return getPublicKeyAlgorithm();
	}

	/**
	 * The public key's bits as they stand in the certificate.
	 */
	public byte[] getEncodedKey() {
		return getPublicKeyBits();
	}

	/**
	 * The DER-encoded parameters of the public key's algorithm, or null when it has none.
	 */
	public byte[] getEncodedParams() {
		return getAlgorithmParams();
	}

	/**
	 * The DSA public key with its domain parameters.
	 */
	public DsaAlgorithm getDsaKey() {
		return getSignatureEngine();
	}
}
