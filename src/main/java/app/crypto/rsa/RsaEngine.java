package app.crypto.rsa;

import app.array.EventArgs;
import app.crypto.cipher.CipherParameters;
import security.cryptography.CryptographicException;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.DSAPublicKey;

/**
 * The DSA key and its verification (FIPS 186-2). The parameters travel as CipherParameters: P in
 * prime, Q in nonce, G in key, Y in tag and X in mac. A key pair is generated on first export when
 * none was imported, and the key-generated listener is told.
 */
public class RsaEngine
{
	/**
	 * Told once a key pair has been generated.
	 */
	public abstract static class KeyGeneratedListener
	{
		public abstract void onKeyGenerated(Object sender, EventArgs args);
	}

	/**
	 * Holds the listener of the key-generated event.
	 */
	public static final class KeyGeneratedEvent
	{
		private KeyGeneratedListener listener;

		public void setListener(KeyGeneratedListener listener)
		{
			this.listener = listener;
		}

		void raise(Object sender)
		{
			if (listener != null)
				listener.onKeyGenerated(sender, EventArgs.EMPTY);
		}
	}

	public final KeyGeneratedEvent hashAlgorithm = new KeyGeneratedEvent();

	private final int keySize;
	private BigInteger p;
	private BigInteger q;
	private BigInteger g;
	private BigInteger y;
	private BigInteger x;

	public RsaEngine(int keySize)
	{
		this.keySize = keySize;
	}

	/**
	 * True when only the public part of the key is known.
	 */
	public boolean isValid()
	{
		return y != null && x == null;
	}

	public void importKey(CipherParameters parameters)
	{
		if (parameters.prime == null || parameters.nonce == null || parameters.key == null || parameters.tag == null)
			throw new CryptographicException("Missing mandatory DSA parameters (P, Q, G or Y).");
		p = new BigInteger(1, parameters.prime);
		q = new BigInteger(1, parameters.nonce);
		g = new BigInteger(1, parameters.key);
		y = new BigInteger(1, parameters.tag);
		x = parameters.mac != null ? new BigInteger(1, parameters.mac) : null;
	}

	public CipherParameters exportKey(boolean includePrivateParameters)
	{
		if (y == null)
			generateKeyPair();
		if (includePrivateParameters && x == null)
			throw new CryptographicException("No private key available.");
		CipherParameters parameters = new CipherParameters();
		parameters.prime = toBytes(p);
		parameters.nonce = toBytes(q);
		parameters.key = toBytes(g);
		parameters.tag = toBytes(y);
		if (includePrivateParameters)
			parameters.mac = toBytes(x);
		return parameters;
	}

	/**
	 * Checks the 40-byte signature r || s of the 20-byte SHA-1 hash.
	 */
	public boolean verify(byte[] hash, byte[] signature)
	{
		if (hash == null || signature == null)
			throw new IllegalArgumentException(hash == null ? "rgbHash" : "rgbSignature");
		if (hash.length != 20)
			throw new CryptographicException("bad hash length");
		if (signature.length != 40)
			throw new CryptographicException("bad signature length");
		if (y == null)
			return false;
		byte[] half = new byte[20];
		System.arraycopy(signature, 0, half, 0, 20);
		BigInteger r = new BigInteger(1, half);
		System.arraycopy(signature, 20, half, 0, 20);
		BigInteger s = new BigInteger(1, half);
		if (r.signum() <= 0 || r.compareTo(q) >= 0 || s.signum() <= 0 || s.compareTo(q) >= 0)
			return false;
		BigInteger w = s.modInverse(q);
		BigInteger u1 = new BigInteger(1, hash).multiply(w).mod(q);
		BigInteger u2 = r.multiply(w).mod(q);
		BigInteger v = g.modPow(u1, p).multiply(y.modPow(u2, p)).mod(p).mod(q);
		return v.equals(r);
	}

	/**
	 * Forgets the key.
	 */
	public void reset()
	{
		p = q = g = y = x = null;
	}

	private void generateKeyPair()
	{
		try
		{
			KeyPairGenerator generator = KeyPairGenerator.getInstance("DSA");
			generator.initialize(keySize, new SecureRandom());
			KeyPair pair = generator.generateKeyPair();
			DSAParams params = ((DSAPublicKey) pair.getPublic()).getParams();
			p = params.getP();
			q = params.getQ();
			g = params.getG();
			y = ((DSAPublicKey) pair.getPublic()).getY();
			x = ((DSAPrivateKey) pair.getPrivate()).getX();
		}
		catch (GeneralSecurityException e)
		{
			throw new CryptographicException("DSA key generation failed.", e);
		}
		hashAlgorithm.raise(this);
	}

	// Big-endian magnitude without the sign byte.
	private static byte[] toBytes(BigInteger value)
	{
		byte[] bytes = value.toByteArray();
		if (bytes.length > 1 && bytes[0] == 0)
		{
			byte[] trimmed = new byte[bytes.length - 1];
			System.arraycopy(bytes, 1, trimmed, 0, trimmed.length);
			return trimmed;
		}
		return bytes;
	}
}
