package app.crypto.cipher;

import app.arrays.dynamic.Converter;
import app.exceptions.ArgumentNullException;
import security.cryptography.CryptographicException;

/**
 * Base of the DSA keys. The parameters travel as CipherParameters: prime P in prime, subprime Q
 * in nonce, generator G in key, public value Y in tag and private value X in mac.
 */
public abstract class KeyPairSource extends SymmetricAlgorithmBase
{
	protected KeyPairSource()
	{
	}

	/**
	 * Creates the DSA implementation registered under "DSA".
	 */
	public static KeyPairSource create()
	{
		return (KeyPairSource) CryptoFactory.createByName("DSA");
	}

	public abstract void importKey(CipherParameters parameters);

	public abstract CipherParameters exportKey(boolean includePrivateParameters);

	public abstract boolean verify(byte[] hash, byte[] signature);

	public void init(CipherParameters parameters)
	{
		importKey(parameters);
	}

	public CipherParameters getPrivateKey(boolean includePrivateParameters)
	{
		return exportKey(includePrivateParameters);
	}

	/**
	 * Reads the key from its DSAKeyValue XML form; X is optional.
	 */
	public void loadKeyPair(String xml)
	{
		if (xml == null)
			throw new ArgumentNullException("xmlString");
		CipherParameters parameters = new CipherParameters();
		parameters.prime = decodeXmlElement(xml, "P");
		parameters.nonce = decodeXmlElement(xml, "Q");
		parameters.key = decodeXmlElement(xml, "G");
		parameters.tag = decodeXmlElement(xml, "Y");
		parameters.mac = decodeXmlElement(xml, "X");
		if (parameters.prime == null || parameters.nonce == null || parameters.key == null || parameters.tag == null)
			throw new CryptographicException("Invalid DSA key XML.");
		importKey(parameters);
	}

	/**
	 * Writes the key in its DSAKeyValue XML form; X only when private parameters are asked for.
	 */
	public String keyPairToString(boolean includePrivateParameters)
	{
		CipherParameters parameters = exportKey(includePrivateParameters);
		StringBuilder xml = new StringBuilder("<DSAKeyValue>");
		appendElement(xml, "P", parameters.prime);
		appendElement(xml, "Q", parameters.nonce);
		appendElement(xml, "G", parameters.key);
		appendElement(xml, "Y", parameters.tag);
		if (includePrivateParameters)
			appendElement(xml, "X", parameters.mac);
		return xml.append("</DSAKeyValue>").toString();
	}

	private static void appendElement(StringBuilder xml, String name, byte[] value)
	{
		if (value != null)
			xml.append('<').append(name).append('>').append(Converter.toBase64String(value)).append("</").append(name).append('>');
	}
}
