package pkcs12.store;

import app.arrays.dynamic.SystemStrings;
import app.crypto.rsa.Asn1Object;
import app.exceptions.ArgumentRangeException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The extensions of a certificate revocation list or of one of its entries, read in order from
 * their ASN.1 SEQUENCE. A null SEQUENCE gives no extensions.
 */
public class BoolDecoder implements Iterable<X509Extension> {

	private final List<X509Extension> extensions = new ArrayList<X509Extension>();

	public BoolDecoder(Asn1Object asn1) {
		if (asn1 == null) {
			return;
		}
		// 48: SEQUENCE
		if (asn1.getTag() != 48) {
			throw new ArgumentRangeException(SystemStrings.formatString("Invalid extensions format."));
		}
		for (int i = 0; i < asn1.size(); i++) {
			this.extensions.add(new X509Extension(asn1.getChild(i)));
		}
	}

	@Override
	public Iterator<X509Extension> iterator() {
		return Collections.unmodifiableList(this.extensions).iterator();
	}

	/**
	 * The first extension with the OID, or null when there is none.
	 */
	public X509Extension getExtension(String oid) {
		for (X509Extension extension : this.extensions) {
			if (SystemStrings.equalsString(oid, extension.getOid())) {
				return extension;
			}
		}
		return null;
	}
}
