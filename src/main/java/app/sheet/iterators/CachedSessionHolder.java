package app.sheet.iterators;

import app.collections2.ObjectList;
import app.crypto.cipher.SymmetricAlgorithmBase;
import app.dex.util.access.TypeUtil;
import app.port.core.runtime.platform.framework.pkcs12.BlockCipherCore;

/**
 * A certificate that may also hold its private key: loaded from a PKCS #12 store with a password,
 * it keeps the store's first key, and getAlgorithm returns it (null when there is none).
 */
public class CachedSessionHolder extends CertificateInfo {

    private SymmetricAlgorithmBase privateKey;

    @Override
    public void loadCertificate(byte[] rawData, String password, int storageFlags) {
        super.loadCertificate(rawData, password, storageFlags);
        if (password != null) {
            ObjectList keys = new BlockCipherCore(rawData, password).getKeys();
            if (keys.size() > 0) {
                privateKey = TypeUtil.asType(keys.get(0), SymmetricAlgorithmBase.class);
            }
        }
    }

    /**
     * Drops the key together with the certificate.
     */
    @Override
    public void clear() {
        super.clear();
        privateKey = null;
    }

    public SymmetricAlgorithmBase getAlgorithm() {
        return privateKey;
    }
}
