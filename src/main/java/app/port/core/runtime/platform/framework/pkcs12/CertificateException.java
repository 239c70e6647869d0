package app.port.core.runtime.platform.framework.pkcs12;

import security.cryptography.CryptographicException;

/**
 * Thrown when a certificate store fails its integrity check.
 */
public class CertificateException extends CryptographicException {

    public CertificateException(String message) {
        super(message);
    }
}
