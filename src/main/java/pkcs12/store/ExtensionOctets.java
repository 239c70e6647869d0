package pkcs12.store;

import app.arrays.dynamic.SystemStrings;
import app.crypto.rsa.Asn1Object;
import app.exceptions.ArgumentRangeException;

/**
 * The authority key identifier extension (2.5.29.35): the identifier of the issuer's key.
 */
public class ExtensionOctets extends X509Extension {

	/**
	 * Set by afterParse, which the base constructor runs; it has no initialiser so that value
	 * stays.
	 */
	private byte[] keyIdentifier;

	public ExtensionOctets(X509Extension extension) {
		super(extension);
	}

	/**
	 * Reads the [0] key identifier from the SEQUENCE the OCTET STRING value holds; the issuer
	 * name and serial number that may follow are not kept.
	 */
	@Override
	protected void afterParse() {
		Asn1Object sequence = getExtnValue().getChild(0);
		// 48: SEQUENCE
		if (sequence.getTag() != 48) {
			throw new ArgumentRangeException(SystemStrings.formatString("Invalid AuthorityKeyIdentifier extension."));
		}
		for (int i = 0; i < sequence.size(); i++) {
			Asn1Object element = sequence.getChild(i);
			// 0x80: context-specific [0], the key identifier
			if ((element.getTag() & 0xff) == 0x80) {
				this.keyIdentifier = element.getBytes();
			}
		}
	}

	/**
	 * The key identifier, or null when the extension has none.
	 */
	public byte[] getBytes() {
		return this.keyIdentifier;
	}
}
