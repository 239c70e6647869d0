package pkcs12.store;

import crypto.digest.asn1.DerValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the certificates of a PKCS #7 certificate list (SignedData whose certificates field
 * holds them, as in a .p7b file).
 */
public final class CertificateParser {

	/** OID 1.2.840.113549.1.7.2 (signedData), DER-encoded. */
	private static final byte[] SIGNED_DATA_OID = { 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01, 0x07, 0x02 };

	private CertificateParser() {
	}

	/**
	 * The certificates of the list in their order; a list without certificates gives none.
	 */
	public static CertificateBag[] parseAll(byte[] data) {
		DerValue contentInfo;
		try {
			contentInfo = new DerValue(data);
		} catch (RuntimeException e) {
			throw new CertificateException("Input data is not a PKCS #7 certificate list.");
		}
		if (contentInfo.getTag() != 0x30 || contentInfo.size() < 2
				|| contentInfo.getChild(0).getTag() != 0x06
				|| !Arrays.equals(contentInfo.getChild(0).getValue(), SIGNED_DATA_OID)
				|| contentInfo.getChild(1).getTag() != (byte) 0xA0
				|| contentInfo.getChild(1).size() < 1) {
			throw new CertificateException("Input data is not a PKCS #7 certificate list.");
		}
		DerValue signedData = contentInfo.getChild(1).getChild(0);
		List<CertificateBag> certificates = new ArrayList<CertificateBag>();
		for (int i = 0; i < signedData.size(); i++) {
			DerValue field = signedData.getChild(i);
			// certificates [0] IMPLICIT SET OF Certificate
			if (field.getTag() == (byte) 0xA0) {
				for (int j = 0; j < field.size(); j++) {
					certificates.add(new CertificateBag(field.getChild(j).getEncoded()));
				}
			}
		}
		return certificates.toArray(new CertificateBag[certificates.size()]);
	}
}
