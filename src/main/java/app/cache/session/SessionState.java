package app.cache.session;

import app.crypto.certificate.X509Wrapper;
import app.crypto.digest.asn1.BaseHeader;
import app.crypto.tripledes.RsaPrivateKey;
import app.crypto.tripledes.RsaAlgorithm;
import app.crypto.tripledes.RsaParameters;
import app.collections.ChunkBase;
import java.io.ByteArrayInputStream;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateFactory;
import java.security.interfaces.RSAPublicKey;

//---------------------------------------------
// Represents the current state of a TLS session.
//---------------------------------------------
public class SessionState
{
	private ChunkBase sessionInfo;
	private RsaAlgorithm cipherSpec;
	private String[] protocolNames;
	private byte[] keyBlock;
	private int[] cipherSuites;
	private boolean ready;
	private boolean secure;

	/**
	 * Sets whether the connection is secure.
	 * @param secure Whether the connection has gone secure or not.
	 */
	public void setSecure(boolean secure)
	{
		this.secure = secure;
	}

	private RsaParameters state;

	public SessionState()
	{
		// state is never reassigned after construction; attachState hands it to copyTo instead of
		// storing the argument, so getState always returns this same instance.
		this.state = new RsaParameters();
	}

	/**
	 * Copies the given parameters into this session's state.
	 *
	 * @param targetCipherSpec The parameters to copy.
	 */
	public void attachState(RsaParameters targetCipherSpec)
	{
		targetCipherSpec.copyTo(state);
	}

	public RsaParameters getState()
	{
		return this.state;
	}

	public void setSessionInfo(ChunkBase sessionInfo)
	{
		this.sessionInfo = sessionInfo;
	}

	public void setCipherSuites(int[] cipherSuites)
	{
		// The array is kept by reference, not copied, so later changes by the caller show through.
		this.cipherSuites = cipherSuites;
	}

	public void setKeyBlock(byte[] keyBlock)
	{
		this.keyBlock = keyBlock;
	}

	public ChunkBase getSessionInfo()
	{
		return this.sessionInfo;
	}

	public boolean isReady()
	{
		return this.ready;
	}

	public void setReady(boolean ready)
	{
		this.ready = ready;
	}

	public boolean isSecure()
	{
		return this.secure;
	}

	/**
	 * Builds the cipher spec from the first session entry, or clears it when there is none.
	 */
	public void initCipherSpec()
	{
		// A null or empty sessionInfo both clear the spec, so getCipherSpec returns null until at
		// least one entry exists.
		if (this.sessionInfo == null || this.sessionInfo.size() == 0)
		{
			this.cipherSpec = null;
		}
		else
		{
			// Only entry 0 is read; any further entries have no effect on the spec.
			this.cipherSpec = readPublicKey(((X509Wrapper) this.sessionInfo.get4(0)).getEncoded());
		}
	}

	/**
	 * The RSA public key of a DER certificate, as a key of the certificate's size.
	 */
	private static RsaAlgorithm readPublicKey(byte[] der)
	{
		try
		{
			RSAPublicKey publicKey = (RSAPublicKey) CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(der)).getPublicKey();
			RsaParameters parameters = new RsaParameters();
			parameters.modulus = BaseHeader.toByteArray(publicKey.getModulus());
			parameters.exponent = BaseHeader.toByteArray(publicKey.getPublicExponent());
			RsaPrivateKey key = new RsaPrivateKey(publicKey.getModulus().bitLength());
			key.importParameters(parameters);
			return key;
		}
		catch (GeneralSecurityException | ClassCastException e)
		{
			throw new AlertException((byte) 42, "The server certificate holds no RSA key.");
		}
	}

	public void setProtocolNames(String[] protocolNames)
	{
		this.protocolNames = protocolNames;
	}

	/**
	 * Gets the cipher spec built by initCipherSpec.
	 *
	 * @return The cipher spec, or null.
	 */
	public RsaAlgorithm getCipherSpec()
	{
		return this.cipherSpec;
	}
}
