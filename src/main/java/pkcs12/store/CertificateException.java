package pkcs12.store;

import app.crypto.tripledes.CertException;

/**
 * Data that holds no certificate of the expected form.
 */
public class CertificateException extends CertException {

	public CertificateException(String message) {
		super(message);
	}
}
