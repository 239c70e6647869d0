package app.cache.session;

import app.crypto.certificate.X509Wrapper;
import app.crypto.tripledes.AsymmetricAlgorithm;
import java.io.ByteArrayInputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The client's secure stream: holds the callbacks the handshake asks for the client certificate,
 * the check of the server certificate and the private key of the client certificate.
 */
public abstract class BaseLayer {

    /** Chooses the client certificate; set by OwnerBinding. */
    MessageHandler dispatcher;

    /** Checks the server certificate; set by ProviderSetup. */
    ChecksumException compositeVerifier;

    /** Gives the private key of a certificate; set by ConnectionStateBuilder. */
    AbstractResolver transform;

    /**
     * The private key of the client certificate for the host, or null when no callback gives one.
     */
    public AsymmetricAlgorithm getPrivateKey(X509Wrapper certificate, String targetHost) {
        if (transform == null) {
            return null;
        }
        return transform.resolve(certificate, targetHost);
    }

    /**
     * Checks the server's certificate with the stream's check, or without one against the
     * platform's trusted roots; chain holds the DER bytes of the chain, the server's first.
     */
    public boolean verifyServerCertificate(X509Wrapper certificate, byte[][] chain, int[] errors) {
        if (compositeVerifier != null) {
            return compositeVerifier.verify(certificate, errors);
        }
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            X509Certificate[] certificates = new X509Certificate[chain.length];
            for (int i = 0; i < chain.length; ++i) {
                certificates[i] = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(chain[i]));
            }
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init((KeyStore) null);
            for (TrustManager manager : trust.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    ((X509TrustManager) manager).checkServerTrusted(certificates, "RSA");
                    return true;
                }
            }
            return false;
        } catch (GeneralSecurityException e) {
            return false;
        }
    }
}
