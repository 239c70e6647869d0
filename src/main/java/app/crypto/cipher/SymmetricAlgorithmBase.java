package app.crypto.cipher;

import app.arrays.dynamic.Converter;
import app.arrays.dynamic.Disposable2;
import app.arrays.dynamic.NoOpSink;
import app.arrays.dynamic.ObjectChecks;
import app.crypto.rsa.Messages;
import security.cryptography.CryptographicException;

public abstract class SymmetricAlgorithmBase implements Disposable2 {
    // KeySize property stores size, in bits, of the secret key used by the symmetric algorithm.
    protected int keySize;
    // legal key sizes, in bits, for symmetric algorithm.
    protected ValueRange[] legalKeySizes;

    protected SymmetricAlgorithmBase() {
    }

    /**
     * Returns the Base64-decoded text between the first <elementName> and the first
     * </elementName>, or null if either tag is missing or the end tag comes first.
     */
    static byte[] decodeXmlElement(String xml, String elementName) {
        String startTag = "<" + elementName + ">";
        String endTag = "</" + elementName + ">";
        int startIdx = xml.indexOf(startTag);
        if (startIdx == -1) return null;
        int endIdx = xml.indexOf(endTag);
        if (endIdx == -1 || endIdx <= startIdx) return null;
        // The end index reduces to endIdx. For example, "<Key>" at index 0 has length 5, so the
        // content runs from index 5 up to endIdx.
        String contentBase64 = xml.substring(startIdx + startTag.length(), endIdx - (startIdx + startTag.length()) + (startIdx + startTag.length()));
        return Converter.decodeBase64(contentBase64);
    }

    // Used to determine if the key size is legal for the algorithm used.
    public void setKeySize(int value) {
        // Checks the size before assigning it, so a rejected size leaves keySize unchanged.
        if (!ValueRange.containsValue(legalKeySizes, value))
            throw new CryptographicException(Messages.identity("Key size not supported by algorithm."));
        keySize = value;
    }

    protected abstract void disposeCore(boolean disposing);

    public int getKeySize() {
    	return keySize;
    }
    /**
     * Frees all resources held by this cipher.
     */
	@Override
	public void dispose() {
		// A full dispose passes true, while reset passes false, so subclasses can keep their
		// references on reset.
		disposeCore(true);
		 NoOpSink.consume(this);
	}
	
	/**
     * Releases resources without a full dispose.
     */
	public void reset() {
		disposeCore(false);		
	}
	
	@Override
	public String toString() {
		// Keeps only the simple class name. For example, app.crypto.cipher.RC2 becomes
		// System.Security.Cryptography.RC2.
		return "System.Security.Cryptography." + ObjectChecks.classOf(this).getName().substring(ObjectChecks.classOf(this).getName().lastIndexOf('.')+1);
	}
}
