package cert.path.x500;

import app.crypto.tripledes.CertException;

import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collection;

/**
 * Reads the certificates of a chain: a PKCS #7 certificate bundle or a sequence of DER or PEM
 * certificates, in the order they are stored.
 */
public final class CertChainParser {
    private CertChainParser() {
    }

    public static X509Cert[] parse(byte[] data) {
        Collection<? extends Certificate> certificates;
        try {
            certificates = CertificateFactory.getInstance("X.509")
                    .generateCertificates(new ByteArrayInputStream(data));
        } catch (CertificateException e) {
            throw new CertException("Invalid certificate chain.", e);
        }
        X509Cert[] chain = new X509Cert[certificates.size()];
        int i = 0;
        for (Certificate certificate : certificates) {
            chain[i++] = X509Cert.fromCertificate((X509Certificate) certificate);
        }
        return chain;
    }
}
