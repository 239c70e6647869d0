/*
 * Wraps a certificate's extensions as CertExtension objects and exposes them for lookup, copying
 * and iteration. Each of four known OIDs gets a typed subclass, and any other OID gets a plain
 * CertExtension. The list keeps the certificate's extension order and is sized to that count up
 * front.
 */
package app.crypto.certificate;

import app.array.ArgumentOutOfRangeException2;
import app.array.NullArgumentException;
import app.array.StringUtil;
import app.array.SystemArray;
import app.collect.ObjectUtil;
import app.collect.StringIndex;
import app.collections.GrowableList;
import app.collections.IndexedCollection;
import app.collections.ResettableIterable;
import crypto.digest.asn1.DerValue;
import app.crypto.tripledes.EncodedData;
import cert.path.x500.Extension2;
import cert.path.x500.X509Cert;

import java.util.Iterator;

public final class ExtensionCollection implements IndexedCollection, ResettableIterable {
    private static byte[] emptyBytes = new byte[0];
    /**
     * An OID's position in this index selects its subclass in the constructor's switch, so
     * reordering the index changes which class wraps each OID.
     */
    private static final StringIndex knownOids = new StringIndex("2.5.29.14", "2.5.29.15", "2.5.29.19", "2.5.29.37");
    private GrowableList extensions;

    public ExtensionCollection(X509Cert x509Cert) {
        this.extensions = new GrowableList(x509Cert.getExtensions().size());
        if (x509Cert.getExtensions().size() != 0) {
            for (Extension2 extension : (Iterable<Extension2>) x509Cert.getExtensions()) {
                boolean isCritical = extension.isCritical();
                String extensionId = extension.getExtensionId();
                DerValue extensionValue = extension.getExtensionValue();
                // an OCTET STRING wrapper is unpacked to its first child
                if (ObjectUtil.castTo(Byte.valueOf(extensionValue.getTag()), 6) == 4 && extensionValue.getChildCount() > 0) {
                    extensionValue = extensionValue.getChild(0);
                }
                DerValue derValue = extensionValue;
                // The raw bytes come from the unwrapped child when unwrapping happened, and from
                // the original value otherwise.
                byte[] rawData = derValue.getBytes();
                CertExtension certExtension = null;
                // Index 0 wraps with IpAddress, 1 with KeyUsageExtension, 2 with
                // BasicConstraintsExtension and 3 with ExtendedKeyUsage; any other result leaves
                // certExtension null.
                switch (ExtensionCollection.knownOids.indexOf(extensionId)) {
                    case 0:
                        certExtension = new IpAddress(new EncodedData(extensionId, rawData), isCritical);
                        break;
                    case 2:
                        certExtension = new BasicConstraintsExtension(new EncodedData(extensionId, rawData), isCritical);
                        break;
                    case 3:
                        certExtension = new ExtendedKeyUsage(new EncodedData(extensionId, rawData), isCritical);
                        break;
                    case 1:
                        certExtension = new KeyUsageExtension(new EncodedData(extensionId, rawData), isCritical);
                        break;
                }
                if (certExtension == null) {
                    // A shared empty array replaces missing bytes, so a plain extension built here
                    // never holds null raw data.
                    certExtension = new CertExtension(extensionId, rawData != null ? rawData : emptyBytes, isCritical);
                }
                this.extensions.add4(certExtension);
            }
        }
    }

    @Override
	public final Object getLock() {
        return this;
    }

    /**
     * Scans in order and returns the first extension whose OID equals oid under
     * StringUtil.oidEquals. An empty string or an empty collection gives null, and a null oid
     * throws.
     */
    public final CertExtension findExtension(String oid) {
        if (oid == null) {
            throw new NullArgumentException("oid");
        }
        if (this.extensions.size() != 0 && oid.length() != 0) {
            for (CertExtension certExtension : (Iterable<CertExtension>) this.extensions) {
                if (StringUtil.oidEquals(certExtension.getOid().getValue(), oid)) {
                    return certExtension;
                }
            }
        }
        return null;
    }

    @Override
	public final Iterator iterator() {
        return resettableIterator();
    }

    /**
     * Rejects a null target, or an index outside the target's length, before copying the
     * extensions starting at that index.
     */
    @Override
	public final void copyTo(SystemArray target, int index) {
        if (target == null) {
            throw new NullArgumentException("array");
        }
        if (index < 0) {
            throw new ArgumentOutOfRangeException2("negative index");
        }
        if (index >= target.getLength()) {
            throw new ArgumentOutOfRangeException2("index >= array.Length");
        }
        this.extensions.copyTo(target, index);
    }

    @Override
	public final int size() {
        return this.extensions.size();
    }

    /**
     * Each call returns a new FontCreationException iterator over the extension list.
     */
    @Override
	public final FontCreationException resettableIterator() {
        return new FontCreationException(this.extensions);
    }
}
