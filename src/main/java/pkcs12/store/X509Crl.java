package pkcs12.store;

public class X509Crl
{
	private static final app.dex.util.access.StringIndex sigAlgOids = new app.dex.util.access.StringIndex(
			"1.2.840.10040.4.3",
			"1.2.840.113549.1.1.2",
			"1.2.840.113549.1.1.4",
			"1.2.840.113549.1.1.5");

	private byte version;
	private String sigAlgOid;
	private app.arrays.dynamic.DateTime thisUpdate = new app.arrays.dynamic.DateTime();
	private app.arrays.dynamic.DateTime nextUpdate = new app.arrays.dynamic.DateTime();
	private BoolDecoder extensions;
	private String issuer;
	private byte[] signature;
	private app.collections2.ObjectList/*<RevokedEntry>*/ revokedEntries;

	private byte[] encoded; // full encoded CRL
	private byte[] tbsDigest; // digest of TBS CRL part

	/// <summary>
	/// Construct a CRL from its encoded form.
	/// </summary>
	/// <param name="crl">The encoded CRL to be used in the formation of the object.</param>
	public X509Crl(byte[] crl)
	{
		if (crl == null)
			throw new app.exceptions.ArgumentNullException("crl");
		encoded = crl.clone();
		parse();
	}

	private String getDigestAlgName()
	{
		switch (sigAlgOids.indexOf(sigAlgOid))
		{
			default:
				throw new security.cryptography.CryptographicException(
						app.arrays.dynamic.SystemStrings.concatAll(
								"Unsupported hash algorithm: ",
								sigAlgOid));
			case 0:
			case 3:
				return "SHA1";
			case 1:
				return "MD2";
			case 2:
				return "MD5";
		}
	}

	private boolean verifyDsaSignature(app.crypto.cipher.KeyPairSource aa)
	{
		if (!"1.2.840.10040.4.3".equals(sigAlgOid))
			throw new security.cryptography.CryptographicException(
					app.arrays.dynamic.SystemStrings.concatAll(
							"Unsupported hash algorithm: ",
							sigAlgOid));

		app.crypto.cipher.DsaSignatureVerifier signature = new app.crypto.cipher.DsaSignatureVerifier(aa);
		signature.setHashAlgorithm("SHA1");
		app.crypto.rsa.Asn1Object seq = new app.crypto.rsa.Asn1Object(this.signature);
		if (seq.size() != 2)
			return false;

		byte[] sigR = seq.getChild(0).getContent();
		byte[] sigS = seq.getChild(1).getContent();

		// r and s are packed right-aligned into a 20 + 20 byte block
		byte[] sigRS = new byte[20 + 20];
		int sr = app.arrays.dynamic.Maths.maxInt(0, sigR.length - 20);
		int dr = app.arrays.dynamic.Maths.maxInt(0, 20 - sigR.length);

		app.arrays.dynamic.PrimitiveArrays.copyElements(
				app.arrays.dynamic.DynamicArray.wrap(sigR),
				sr,
				app.arrays.dynamic.DynamicArray.wrap(sigRS),
				dr,
				sigR.length - sr);

		int ss = app.arrays.dynamic.Maths.maxInt(0, sigS.length - 20);
		int ds = app.arrays.dynamic.Maths.maxInt(20, 20 + 20 - sigS.length);

		app.arrays.dynamic.PrimitiveArrays.copyElements(
				app.arrays.dynamic.DynamicArray.wrap(sigS),
				ss,
				app.arrays.dynamic.DynamicArray.wrap(sigRS),
				ds,
				sigS.length - ss);

		return signature.verifySignature(getTbsDigest(), sigRS);
	}

	private void parse()
	{
		try
		{
			app.crypto.rsa.Asn1Object main = new app.crypto.rsa.Asn1Object(encoded);
			if ((main.getTag() != 48) || (main.size() != 3))
				throw new security.cryptography.CryptographicException("Input data cannot be coded as a valid CRL.");

			app.crypto.rsa.Asn1Object seq = main.getChild(0);
			if ((seq.getTag() != 48) || (seq.size() < 3))
				throw new security.cryptography.CryptographicException("Input data cannot be coded as a valid CRL.");

			int pos = 0;

			if (seq.getChild(pos).getTag() == 2)
			{
				version = (byte)(seq.getChild(pos++).getContent()[0] + 1);
			}
			else
			{
				version = 1;
			}

			sigAlgOid = app.crypto.rsa.Asn1Converter.toOidString(seq.getChild(pos++).getChild(0));
			issuer = X500NameFormatter.formatName(seq.getChild(pos++));
			thisUpdate = app.crypto.rsa.Asn1Converter.toDateTime(seq.getChild(pos++));

			app.crypto.rsa.Asn1Object opt = seq.getChild(pos++);
			if ((opt.getTag() == 23) || (opt.getTag() == 24))
			{
				nextUpdate = app.crypto.rsa.Asn1Converter.toDateTime(opt);
				opt = seq.getChild(pos++);
			}

			revokedEntries = new app.collections2.ObjectList();

			if ((opt != null) && (opt.getTag() == 48))
			{
				for (int i = 0; i < opt.size(); i++)
				{
					revokedEntries.add(new RevokedEntry(opt.getChild(i)));
				}
			}
			else
			{
				--pos; // we perhaps haven't got a CRLEntry.
			}

			opt = seq.getChild(pos);

			if ((opt != null) && ((opt.getTag() & 0xff) == 0xa0) && (opt.size() == 1))
			{
				this.extensions = new BoolDecoder(opt.getChild(0));
			}
			else
			{
				this.extensions = new BoolDecoder(null);
			}

			String s = app.crypto.rsa.Asn1Converter.toOidString(main.getChild(1).getChild(0));
			if (!app.arrays.dynamic.SystemStrings.equalsString(sigAlgOid, s))
			{
				throw new security.cryptography.CryptographicException(
					app.arrays.dynamic.SystemStrings.concatAll("Input data cannot be coded as a valid CRL.",
						" [Non-matching signature algorithms in CRL]"));
			}

			byte[] sig = main.getChild(2).getContent();
			signature = new byte[sig.length - 1];
			app.arrays.dynamic.PrimitiveArrays.copyElements(
					app.arrays.dynamic.DynamicArray.wrap(sig),
					1,
					app.arrays.dynamic.DynamicArray.wrap(signature),
					0,
					signature.length);
		}
		catch (app.exceptions.ManagedException e)
		{
			throw new security.cryptography.CryptographicException("Input data cannot be coded as a valid CRL.");
		}
	}

	private boolean verifyRsaSignature(app.crypto.cipher.RSAKey rsa)
	{
		app.crypto.cipher.SignatureVerifier s = new app.crypto.cipher.SignatureVerifier(rsa);
		s.setHashAlgorithm(getDigestAlgName());
		return s.verifySignature(getTbsDigest(), signature);
	}

	/// <summary>
	/// Get a revoked item entry from the CRL with the associated certificate bag's serial number.
	/// </summary>
	/// <param name="x509">CertificateBag to search the CRL for.</param>
	/// <returns>A revoked entry if the item has been revoked, null otherwise.</returns>
	public RevokedEntry getRevokedCertificate(CertificateBag x509)
	{
		if (x509 == null)
			throw new app.exceptions.ArgumentNullException("x509");
		return getRevokedCertificate(x509.getSerialNumber());
	}

	/// <summary>
	/// Get the time for the next expected update.
	/// </summary>
	/// <returns>The next update time, or an empty DateTime value if there isn't one.</returns>
	public app.arrays.dynamic.DateTime getNextUpdate()
	{
		return nextUpdate;
	}

	/// <summary>
	/// Verify the CRL's signature with the passed in Asymmetric Algorithm.
	/// </summary>
	/// <param name="aa">An asymmetric key algorithm object containing the public signature key.</param>
	public boolean verify(app.crypto.cipher.SymmetricAlgorithmBase aa)
	{
		if (aa == null)
			throw new app.exceptions.ArgumentNullException("aa");
		if (aa instanceof app.crypto.cipher.RSAKey)
			return verifyRsaSignature((app.crypto.cipher.RSAKey)aa);
		if (aa instanceof app.crypto.cipher.KeyPairSource)
			return verifyDsaSignature((app.crypto.cipher.KeyPairSource)aa);
		throw new app.exceptions.NotSupportedException(
				app.arrays.dynamic.SystemStrings.concatAll("Unknown Asymmetric Algorithm ", aa.toString()));
	}

	/// <summary>
	/// Return the extensions of the CRL.
	/// </summary>
	/// <returns>The extensions object, empty if the CRL has none.</returns>
	public BoolDecoder getExtensions()
	{
		return extensions;
	}

	/// <summary>
	/// Return the revocation entry associated with the passed in serial number.
	/// </summary>
	/// <param name="serialNumber">The serial number of interest.</param>
	/// <returns>The associated revocation item, null if there is none.</returns>
	public RevokedEntry getRevokedCertificate(byte[] serialNumber)
	{
		if (serialNumber == null)
			throw new app.exceptions.ArgumentNullException("serialNumber");
		for (int i = 0; i < revokedEntries.size(); i++)
		{
			RevokedEntry e = (RevokedEntry)revokedEntries.get(i);
			byte[] sNbr = e.getSerialNumber();
			boolean isEqual = (sNbr != null) && (serialNumber.length == sNbr.length);
			if (isEqual)
			{
				for (int j = 0; j < serialNumber.length; j++)
				{
					if (serialNumber[j] != sNbr[j])
					{
						isEqual = false;
						break;
					}
				}
			}
			if (isEqual)
			{
				return e;
			}
		}
		return null;
	}

	/// <summary>
	/// Get the CRL issuers name.
	/// </summary>
	/// <returns>A name string.</returns>
	public String getIssuerName()
	{
		return issuer;
	}

	/// <summary>
	/// Get the digest of the TBS CRL part, using the CRL's signature hash algorithm.
	/// </summary>
	/// <returns>An array containing the digest.</returns>
	public byte[] getTbsDigest()
	{
		if (tbsDigest == null)
		{
			app.crypto.rsa.Asn1Object main = new app.crypto.rsa.Asn1Object(encoded);
			byte[] tbs = main.getChild(0).getEncoded();
			app.crypto.cipher.HashAlgorithm hash = app.crypto.cipher.HashAlgorithm.getInstance(getDigestAlgName());
			tbsDigest = hash.hashData(tbs);
		}
		return tbsDigest;
	}

	/// <summary>
	/// A revoked certificate entry of the CRL.
	/// </summary>
	public static class RevokedEntry
	{
		private app.arrays.dynamic.DateTime extensions = new app.arrays.dynamic.DateTime();
		private byte[] serialNumber;
		private BoolDecoder issuer;

		RevokedEntry(app.crypto.rsa.Asn1Object obj)
		{
			this.serialNumber = obj.getChild(0).getContent();
			// the serial number is kept in reversed byte order
			app.arrays.dynamic.ArrayUtils2.reverseBytes(serialNumber);
			this.extensions = app.crypto.rsa.Asn1Converter.toDateTime(obj.getChild(1));
			this.issuer = new BoolDecoder(obj.getChild(2));
		}

		public BoolDecoder getIssuer()
		{
			return issuer;
		}

		public byte[] getSerialNumber()
		{
			return serialNumber.clone();
		}

		public app.arrays.dynamic.DateTime getExtensions()
		{
			return extensions;
		}
	}
}
