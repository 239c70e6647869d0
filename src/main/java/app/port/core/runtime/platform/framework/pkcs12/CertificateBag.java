package app.port.core.runtime.platform.framework.pkcs12;

import app.crypto.cipher.CipherParameters;
import app.crypto.cipher.KeyPairSource;
import cert.path.x500.X509Cert;
import crypto.digest.asn1.DerValue;

/**
 * An X.509 certificate read from a certificate bag of the store.
 */
public class CertificateBag {

    private static final String DSA_OID = "1.2.840.10040.4.1";

    private final X509Cert certificate;

    private KeyPairSource keyPairSource;

    public CertificateBag(byte[] data) {
        this.certificate = new X509Cert(data);
    }

    /**
     * The DER-encoded key parameters of the certificate's public key (the DSA domain P, Q and G
     * that a bare private key value needs), or null when the key has none.
     */
    public byte[] getLocalKeyId() {
        return this.certificate.getAlgorithmParams();
    }

    /**
     * The certificate's DSA public key with its domain parameters, or null when the certificate
     * holds no DSA key.
     */
    public KeyPairSource getKeyPairSource() {
        if (this.keyPairSource == null && DSA_OID.equals(this.certificate.getPublicKeyAlgorithm())) {
            byte[] params = this.certificate.getAlgorithmParams();
            byte[] keyBits = this.certificate.getPublicKeyBits();
            if (params == null || keyBits == null) {
                return null;
            }
            DerValue domain = new DerValue(params);
            DerValue publicValue = new DerValue(keyBits);
            if (domain.getTag() != 0x30 || domain.getChildCount() < 3 || publicValue.getTag() != 0x02) {
                return null;
            }
            CipherParameters parameters = new CipherParameters();
            parameters.prime = unsigned(domain.getChild(0).getBytes());
            parameters.nonce = unsigned(domain.getChild(1).getBytes());
            parameters.key = unsigned(domain.getChild(2).getBytes());
            parameters.tag = unsigned(publicValue.getBytes());
            KeyPairSource source = KeyPairSource.create();
            source.importKey(parameters);
            this.keyPairSource = source;
        }
        return this.keyPairSource;
    }

    /**
     * An INTEGER's content without the sign byte DER adds before a set top bit.
     */
    private static byte[] unsigned(byte[] value) {
        if (value.length > 1 && value[0] == 0) {
            byte[] result = new byte[value.length - 1];
            System.arraycopy(value, 1, result, 0, result.length);
            return result;
        }
        return value;
    }
}
