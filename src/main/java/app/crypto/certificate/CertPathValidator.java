/*
 * Walks from an end certificate toward a self-issued one by looking up issuers in lazily loaded
 * certificate sets, checks each link, collects per-element status bits, and finally decides
 * whether those bits are acceptable. validate first calls reset, builds certChain by repeated
 * issuer searches in getPolicyTree, then runs processCertificate from the top down, carrying
 * workingPublicKey, workingIssuer, pathLenRemaining and pendingCert from one element to the next.
 * When the provider's revocation mode asks for it, checkIssuer looks up a CRL in the four lookup
 * tables and returns bits merged into each element. The merged statuses are stored in policyFlags,
 * and each one must be allowed by a bit of the provider's verification flags.
 */
package app.crypto.certificate;

import app.collect.ObjectUtil;
import app.collect.StringIndex;
import app.array.ArgumentOutOfRangeException;
import app.array.ByteFormatter;
import app.array.DateTime;
import app.array.InvalidOperationException;
import app.array.StringUtil;
import app.array.SystemArray;
import app.collections.GrowableList;
import app.crypto.tripledes.AsymmetricAlgorithm;
import app.crypto.tripledes.CertException;
import encoding.charset.TextBuilder;
import cert.path.x500.AuthorityKeyIdentifier;
import cert.path.x500.CertRevocationList;
import cert.path.x500.DirectoryStore;
import cert.path.x500.Extension2;
import pkcs12.store.X509Extension;

import java.util.Iterator;

/**
 * Builds a certificate chain from the configured stores and validates it, optionally checking
 * revocation against CRLs.
 */
public class CertPathValidator
{
	/**
	 * Empty status array.
	 */
	private static FlagSet[] extensionClasses = (FlagSet[]) SystemArray.arrayClone(SystemArray.createInstance(ObjectUtil.typeOf(FlagSet.class), 0));

	/**
	 * Extension OIDs whose position decides whether a critical extension is supported.
	 */
	private static final StringIndex criticalExtensionOids = new StringIndex("2.5.29.15",
		"2.5.29.19", "2.5.29.20", "2.5.29.35", "2.5.29.21");

	/**
	 * Certificates of the trusted stores.
	 */
	private CertificateCollection initialPolicies;

	/**
	 * Created on first use by getAnyPolicyPath and dropped by reset; its certificates always feed
	 * requiredPolicies and its CRLs are the first ones checkIssuer searches.
	 */
	private BaseLookupTable anyPolicyPath;

	/**
	 * Issuer name expected for the next certificate in the chain.
	 */
	private BitPackingWriter workingIssuer;

	/**
	 * Created by getKeyUsagePath; used only when validationMode is 1, adding certificates to
	 * initialPolicies and serving as the last CRL source in checkIssuer.
	 */
	private BaseLookupTable keyUsagePath;

	/**
	 * Created by getPolicyPath; used only when validationMode is 1, adding certificates to
	 * requiredPolicies and serving as the second CRL source.
	 */
	private BaseLookupTable policyPath;

	/**
	 * Certificates of the intermediate stores.
	 */
	private CertificateCollection requiredPolicies;

	/**
	 * Public key used to verify the signature of the current certificate.
	 */
	private AsymmetricAlgorithm workingPublicKey;

	/**
	 * Number of certificates that may still follow according to the basic constraints.
	 */
	private int pathLenRemaining;

	/**
	 * Created by getNameConstraintsPath; its certificates are always part of initialPolicies and
	 * its CRLs are the third source searched.
	 */
	private BaseLookupTable nameConstraintsPath;

	/**
	 * All certificates that may be used while building the chain.
	 */
	private CertificateCollection policyTree;

	/**
	 * The status results gathered during validation.
	 */
	private FlagSet[] policyFlags;

	/**
	 * Chain element whose path length constraint is currently in force.
	 */
	private FlagReader pendingCert;

	/**
	 * 1 for the non-strict constructor, 2 for the strict one; only the value 1 brings in the
	 * keyUsagePath and policyPath tables.
	 */
	private int validationMode;

	/**
	 * Certificates of the chain being processed.
	 */
	private ExtensionStore certChain;

	/**
	 * Holds the settings validate reads: validation date, root set, revocation mode via
	 * getVersion, maximum depth and verification flags.
	 */
	private DecoderState provider;

	public CertPathValidator()
	{
		this(false);
	}

	public CertPathValidator(boolean strict)
	{
		this.validationMode = strict ? 2 : 1;
		this.certChain = new ExtensionStore();
		this.provider = new DecoderState();
	}

	/**
	 * Checks signature, validity period and issuer name of the chain element at the index.
	 */
	private void processCertificate(int index)
	{
		// validate calls this for the top element with workingPublicKey still null, so that
		// element is verified with its own key and its issuer is not compared; later calls use the
		// key and name left by the previous element.
		FlagReader extension = this.certChain.getEntry(index);
		CertSource tbsCertificate = extension.getSource();
		// A key of this algorithm without parameters borrows them from the next element up the
		// chain, its issuer; the top element has no successor and is excluded.
		if (index != this.certChain.size() - 1 && "1.2.840.10040.4.1".equals(tbsCertificate.getTbsCert().getPublicKeyAlgorithm()) && tbsCertificate.getTbsCert().getAlgorithmParams() == null)
		{
			CertSource tbsCertificate2 = this.certChain.getEntry(index + 1).getSource();
			tbsCertificate.getTbsCert().setAlgorithmParams(tbsCertificate2.getTbsCert().getAlgorithmParams());
		}
		AsymmetricAlgorithm workingPublicKey = this.workingPublicKey;
		boolean flag = workingPublicKey == null;
		if (flag)
		{
			workingPublicKey = tbsCertificate.getPublicKeyInfo().getAlgorithm();
		}
		// Bit 8 marks a bad signature. When a working key exists and this is the top element and
		// it is not self-issued, a failure is not flagged, because in a partial chain the top
		// element is checked against its own key.
		if ((workingPublicKey == null || !tbsCertificate.getTbsCert().verify(workingPublicKey)) && (flag || index != this.certChain.size() - 1 || CertPathValidator.isSelfIssued(tbsCertificate)))
		{
			extension.setFlags(extension.getFlags() | 8);
		}
		// Bit 1 is set when the provider's validation date lies outside notBefore to notAfter.
		if (DateTime.isAfter(this.getProvider().getValidationDate(), tbsCertificate.getTbsCert().getNotAfter()) || DateTime.isBefore(this.getProvider().getValidationDate(), tbsCertificate.getTbsCert().getNotBefore()))
		{
			extension.setFlags(extension.getFlags() | 1);
		}
		// A self-check has no previous name to compare with, so the issuer test is skipped.
		if (flag)
		{
			return;
		}
		// Bit 2048 is set when this element's issuer does not match the name stored by the
		// previous step.
		if (!BitPackingWriter.pixelData(tbsCertificate.getIssuerX500(), this.workingIssuer))
		{
			extension.setFlags(extension.getFlags() | 2048);
		}
		if (CertPathValidator.isSelfIssued(tbsCertificate))
		{
			return;
		}
	}

	private CertificateCollection getInitialPolicies()
	{
		// Built once per validate, since reset nulls it: nameConstraintsPath certificates,
		// preceded by keyUsagePath certificates in mode 1. validate uses it to decide whether a
		// self-issued top element is trusted.
		if (this.initialPolicies == null)
		{
			CertificateCollection initialPolicies = new CertificateCollection();
			BaseLookupTable nameConstraintsPath = this.getNameConstraintsPath();
			if (this.validationMode == 1)
			{
				initialPolicies.addAll(this.getKeyUsagePath().getCollection());
			}
			initialPolicies.addAll(nameConstraintsPath.getCollection());
			this.initialPolicies = initialPolicies;
		}
		return this.initialPolicies;
	}

	private BaseLookupTable getAnyPolicyPath()
	{
		if (this.anyPolicyPath == null)
		{
			// Opening the store is attempted at once; a RuntimeException is swallowed and the
			// table is kept, and checkIssuer tests this table's getStore for null.
			BaseLookupTable anyPolicyPath = this.anyPolicyPath = new BaseLookupTable((short)3, 2);
			try
			{
				anyPolicyPath.tryResizeIfEnabled(4);
			}
			catch (RuntimeException e)
			{
				// failures to open the store are ignored
			}
		}
		return this.anyPolicyPath;
	}

	/**
	 * Finds a CRL with the given issuer name and, if one is given, the given authority key identifier.
	 */
	private static CertRevocationList findCrl(String issuer, String keyIdentifier, GrowableList col)
	{
		// The first match in iteration order wins. With an empty key identifier only the issuer
		// name must match; otherwise the CRL's authority key identifier, encoded by encodeKeyId,
		// must equal it, so a CRL without that extension yields an empty string and does not
		// match.
		for (CertRevocationList certRevocationList : (Iterable<CertRevocationList>) col)
		{
			if (StringUtil.areEqual(certRevocationList.getIssuerName(), issuer) && (keyIdentifier.length() == 0 || StringUtil.areEqual(keyIdentifier, CertPathValidator.encodeKeyId(certRevocationList.getSigAlgorithm().getExtension("2.5.29.35")))))
			{
				return certRevocationList;
			}
		}
		return null;
	}

	/**
	 * Checks the certificate against the CRLs published by its issuer and returns the resulting
	 * status flags.
	 */
	private int checkIssuer(CertSource current, CertSource issuer, boolean haveStrictRule)
	{
		// 64 is returned whenever revocation cannot be decided: issuer key usage present without
		// bit 2, no CRL found, a false isRevoked result for the issuer key, or an unaccepted
		// critical CRL extension.
		KeyUsageExtension keyUsage = ObjectUtil.tryCast(issuer.getExtensions().findExtension("2.5.29.15"), KeyUsageExtension.class);
		if (keyUsage != null && (keyUsage.getKeyUsage() & 2) != 2)
		{
			return 64;
		}
		// The CRL is looked up by part 0 of the issuer's subject value and by the issuer's subject
		// key identifier.
		String subjectDN = issuer.getSubjectAltNames().getPart(0);
		String subjectKeyIdentifier = CertPathValidator.getSubjectKeyIdentifier(issuer);
		DirectoryStore store = this.getAnyPolicyPath().getStore();
		CertRevocationList pFile = null;
		CertRevocationList found;
		// CRL sources are tried in a fixed order and the first hit is used: anyPolicyPath, then
		// policyPath in mode 1, then nameConstraintsPath, then keyUsagePath in mode 1.
		if (store == null)
		{
			found = null;
		}
		else
		{
			found = CertPathValidator.findCrl(subjectDN, subjectKeyIdentifier, this.getAnyPolicyPath().getStore().getCrls());
		}
		if (found == null)
		{
			if (this.validationMode == 1 && (found = CertPathValidator.findCrl(subjectDN, subjectKeyIdentifier, this.getPolicyPath().getStore().getCrls())) != null)
			{
				pFile = found;
			}
			else
			{
				if (this.getNameConstraintsPath().getStore() == null)
				{
					found = null;
				}
				else
				{
					found = CertPathValidator.findCrl(subjectDN, subjectKeyIdentifier, this.getNameConstraintsPath().getStore().getCrls());
				}
				if (found == null)
				{
					if (this.validationMode == 1)
					{
						CertRevocationList keyUsageCrl = CertPathValidator.findCrl(subjectDN, subjectKeyIdentifier, this.getKeyUsagePath().getStore().getCrls());
						if (keyUsageCrl != null)
						{
							pFile = keyUsageCrl;
						}
					}
				}
				else
				{
					pFile = found;
				}
			}
		}
		else
		{
			pFile = found;
		}
		if (pFile == null)
		{
			return 64;
		}
		if (!pFile.isRevoked(issuer.getPublicKeyInfo().getAlgorithm()))
		{
			return 64;
		}
		// If the certificate is listed, a critical entry extension at any position other than 4 of
		// criticalExtensionOids gives 4, as does an entry date that is not after the validation
		// date; an entry dated later falls through to the CRL-wide checks.
		CertRevocationList.RevokedCertificate revokedCertificate = pFile.getRevokedCertificate(current.getTbsCert());
		if (revokedCertificate != null)
		{
			boolean unsupported = false;
			Iterator iterator = revokedCertificate.getEntryIssuer().iterator();
			while (iterator.hasNext())
			{
				X509Extension entryExtension = (X509Extension) iterator.next();
				if (entryExtension.isCritical() && criticalExtensionOids.indexOf(entryExtension.getOid()) != 4)
				{
					unsupported = true;
					break;
				}
			}
			if (unsupported)
			{
				return 4;
			}
			if (!DateTime.isAfter(revokedCertificate.getExtensions(), this.getProvider().getValidationDate()))
			{
				return 4;
			}
		}
		// 16777280 is 16777216 | 64, the same pair validate sets on elements below a failure.
		if (DateTime.isAfter(pFile.getNextUpdate(), this.getProvider().getValidationDate()))
		{
			return 16777280;
		}
		// Only critical CRL extensions at positions 2 and 3 are accepted; the first other critical
		// one gives 64, otherwise 0 is returned.
		boolean flag = true;
		for (X509Extension crlExtension : (Iterable<X509Extension>) pFile.getSigAlgorithm())
		{
			if (!crlExtension.isCritical())
			{
				continue;
			}
			int iFile = criticalExtensionOids.indexOf(crlExtension.getOid());
			if (iFile != 2 && iFile != 3)
			{
				flag = false;
				break;
			}
		}
		return flag ? 0 : 64;
	}

	/**
	 * Determines whether the issuer name of the certificate equals its subject name.
	 */
	private static boolean isSelfIssued(CertSource current)
	{
		// Only the name strings are compared; no key identifier or signature is consulted.
		return StringUtil.areEqual(current.getIssuerName(), current.getSubjectName());
	}

	private BaseLookupTable getPolicyPath()
	{
		if (this.policyPath == null)
		{
			BaseLookupTable policyPath = this.policyPath = new BaseLookupTable((short)3, 1);
			try
			{
				policyPath.tryResizeIfEnabled(4);
			}
			catch (RuntimeException e)
			{
				// failures to open the store are ignored
			}
		}
		return this.policyPath;
	}

	private CertificateCollection getPolicyTree()
	{
		// Union of the provider's root set, initialPolicies and requiredPolicies, and the only
		// collection validate searches for issuers. requiredPolicies is filled here the first
		// time: anyPolicyPath certificates, preceded by policyPath certificates in mode 1.
		if (this.policyTree == null)
		{
			(this.policyTree = new CertificateCollection(this.getProvider().getRootSet())).addAll(this.getInitialPolicies());
			CertificateCollection policyTree = this.policyTree;
			if (this.requiredPolicies == null)
			{
				CertificateCollection certificateCollection = new CertificateCollection();
				BaseLookupTable anyPolicyPath = this.getAnyPolicyPath();
				if (this.validationMode == 1)
				{
					certificateCollection.addAll(this.getPolicyPath().getCollection());
				}
				certificateCollection.addAll(anyPolicyPath.getCollection());
				this.requiredPolicies = certificateCollection;
			}
			policyTree.addAll(this.requiredPolicies);
		}
		return this.policyTree;
	}

	private BaseLookupTable getNameConstraintsPath()
	{
		if (this.nameConstraintsPath == null)
		{
			BaseLookupTable baseLookupTable = this.nameConstraintsPath = new BaseLookupTable((short)6, 2);
			try
			{
				baseLookupTable.tryResizeIfEnabled(4);
			}
			catch (RuntimeException e)
			{
				// failures to open the store are ignored
			}
		}
		return this.nameConstraintsPath;
	}

	/**
	 * Gets the subject key identifier.
	 */
	private static String getSubjectKeyIdentifier(CertSource tbsCertificate)
	{
		// When findExtension yields nothing castable to IpAddress, the empty string is returned,
		// which validate and findCrl treat as no identifier.
		IpAddress extension = ObjectUtil.tryCast(tbsCertificate.getExtensions().findExtension("2.5.29.14"), IpAddress.class);
		if (extension == null)
		{
			return StringUtil.EMPTY;
		}
		return extension.getKeyIdentifier();
	}

	/**
	 * Flags the element when one of its critical extensions is not supported.
	 */
	private static void checkCriticalExtensions(FlagReader certificateState)
	{
		// Only positions 0 and 1 of criticalExtensionOids are accepted on certificates; every
		// other critical extension sets bit 256, and setting it again changes nothing.
		for (CertExtension extension : (Iterable<CertExtension>) certificateState.getSource().getExtensions())
		{
			if (extension.isCritical())
			{
				int iFile = criticalExtensionOids.indexOf(extension.getOid().getValue());
				if (iFile != 0 && iFile != 1)
				{
					certificateState.setFlags(certificateState.getFlags() | 256);
				}
			}
		}
	}

	private BaseLookupTable getKeyUsagePath()
	{
		if (this.keyUsagePath == null)
		{
			BaseLookupTable keyUsagePath = this.keyUsagePath = new BaseLookupTable((short)6, 1);
			try
			{
				keyUsagePath.tryResizeIfEnabled(4);
			}
			catch (RuntimeException e)
			{
				// failures to open the store are ignored
			}
		}
		return this.keyUsagePath;
	}

	/**
	 * Returns the key identifier of the extension as hexadecimal text.
	 */
	private static String encodeKeyId(Extension2 signature)
	{
		// A null extension and a missing identifier both give the empty string.
		if (signature == null)
		{
			return StringUtil.EMPTY;
		}
		byte[] fileCopy = new AuthorityKeyIdentifier(signature).getKeyIdentifier();
		if (fileCopy == null)
		{
			return StringUtil.EMPTY;
		}
		// Each byte is formatted with the pattern X02 and the pieces are joined without
		// separators; findCrl and validate compare this text with getSubjectKeyIdentifier results,
		// so both must use the same form.
		TextBuilder anonFile = new TextBuilder();
		for (byte b : fileCopy)
		{
			anonFile.appendString(ByteFormatter.formatByteWithPattern(b, "X02"));
		}
		return anonFile.toString();
	}

	/**
	 * Gets the authority key identifier as hexadecimal text.
	 */
	private static String getAuthorityKeyIdentifier(CertSource tbsCertificate)
	{
		return CertPathValidator.encodeKeyId(tbsCertificate.getTbsCert().getExtensions().getExtension("2.5.29.35"));
	}

	public DecoderState getProvider()
	{
		return this.provider;
	}

	/**
	 * Builds the chain for the certificate and validates it.
	 */
	public boolean validate(CertSource certificate)
	{
		CertSource current = certificate;
		if (certificate == null)
		{
			throw new ArgumentOutOfRangeException("certificate");
		}
		// reset empties the chain and sets workingPublicKey to null, which processCertificate
		// relies on to self-verify the top element; it also makes the lookup tables be created
		// anew.
		this.reset();
		int attributes;
		try
		{
			while (true)
			{
				this.certChain.add(current);
				boolean complete;
				// A self-issued certificate ends the chain unless it is version 3 or later and
				// carries both key identifiers with different values; such a certificate keeps the
				// issuer search going.
				if (!CertPathValidator.isSelfIssued(current))
				{
					complete = false;
				}
				else if (current.getVersion() >= 3)
				{
					String subjectKeyIdentifier = CertPathValidator.getSubjectKeyIdentifier(current);
					if (!StringUtil.isNullOrEmpty(subjectKeyIdentifier))
					{
						String ownAuthorityKeyIdentifier = CertPathValidator.getAuthorityKeyIdentifier(current);
						if (!StringUtil.isNullOrEmpty(ownAuthorityKeyIdentifier))
						{
							complete = StringUtil.areEqual(ownAuthorityKeyIdentifier, subjectKeyIdentifier);
						}
						else
						{
							complete = true;
						}
					}
					else
					{
						complete = true;
					}
				}
				else
				{
					complete = true;
				}
				if (complete)
				{
					// Trust is judged only against initialPolicies; the provider's root set only
					// takes part in the issuer search.
					if (!this.getInitialPolicies().contains(current))
					{
						FlagReader extension = this.certChain.getEntry(this.certChain.size() - 1);
						extension.setFlags(this.certChain.getEntry(this.certChain.size() - 1).getFlags() | 32);
					}
					attributes = 0;
					break;
				}
				//find an issuer
				CertificateCollection tree = this.getPolicyTree().find(2, current.getIssuerName(), false);
				// Candidates come from find with key 2 on the issuer name, plus find with key 14
				// on the authority key identifier when that is not empty.
				String authorityKeyIdentifier = CertPathValidator.getAuthorityKeyIdentifier(current);
				if (authorityKeyIdentifier != null && authorityKeyIdentifier.length() > 0)
				{
					tree.addAll(this.getPolicyTree().find(14, authorityKeyIdentifier, false));
				}
				int size = tree.size();
				CertSource parent;
				// One candidate is taken directly. With several, those returned by find with key 6
				// and the validation date are preferred and a single one wins; otherwise the
				// narrowed list, or the full one if none matched, is searched for a subject key
				// identifier equal to this certificate's authority key identifier, falling back to
				// the first entry.
				if (size == 0)
				{
					parent = null;
				}
				else if (size == 1)
				{
					parent = tree.get4(0);
				}
				else
				{
					CertificateCollection timeValid = tree.find(6, ObjectUtil.box(this.getProvider().getValidationDate()), false);
					int timeValidSize = timeValid.size();
					if (timeValidSize == 1)
					{
						parent = timeValid.get4(0);
					}
					else
					{
						if (timeValidSize != 0)
						{
							tree = timeValid;
						}
						parent = null;
						String keyIdentifier = CertPathValidator.getAuthorityKeyIdentifier(current);
						if (!StringUtil.isNullOrEmpty(keyIdentifier))
						{
							Iterator iterator = tree.iterator();
							while (iterator.hasNext())
							{
								CertSource candidate = (CertSource) iterator.next();
								if (StringUtil.areEqual(keyIdentifier, CertPathValidator.getSubjectKeyIdentifier(candidate)))
								{
									parent = candidate;
									break;
								}
							}
						}
						if (parent == null)
						{
							parent = tree.get4(0);
						}
					}
				}
				// A parent rejected by isCycle is treated like finding none.
				if (current.isCycle(parent))
				{
					current = null;
				}
				else
				{
					current = parent;
				}
				// No issuer: attributes 65536 marks a partial chain, with the last found
				// certificate on top.
				if (current == null)
				{
					attributes = 65536;
					break;
				}
				//Avoid Cycle.
				if (this.certChain.contains(current))
				{
					// A certificate already in the chain is not added again; attributes 128 ends
					// the search and the chain is then checked as if complete.
					attributes = 128;
					break;
				}
			}

			// num is the top index. For a complete chain the top element is first checked against
			// itself; a one-element chain then only loads its entries and skips every remaining
			// check, revocation included.
			int num = this.certChain.size() - 1;
			CertSource tbsCertificate = this.certChain.getEntry(num).getSource();
			int partialChain = 65536 & attributes;
			chainChecks:
			{
				if (partialChain == 0)
				{
					this.processCertificate(num);
					if (num == 0)
					{
						this.certChain.getEntry(0).loadEntries();
						break chainChecks;
					}
					num--;
				}
				// The top element supplies the first working key and name. In a partial chain num
				// is still the top index, so the loop checks the top element against its own key
				// and name and applies the CA checks to it too.
				this.workingPublicKey = tbsCertificate.getPublicKeyInfo().getAlgorithm();
				this.workingIssuer = tbsCertificate.getIssuerX500();
				// E.g. leaf, intermediate, root gives 1 here; the intermediate, not self-issued,
				// then uses it up.
				this.pathLenRemaining = num;
				for (; num > 0; num--)
				{
					this.processCertificate(num);
					FlagReader extension2 = this.certChain.getEntry(num);
					CertSource tbsCertificate2 = extension2.getSource();
					//Prep for next loop.
					this.workingIssuer = tbsCertificate2.getSubjectAltNames();
					this.workingPublicKey = tbsCertificate2.getPublicKeyInfo().getAlgorithm();
					// Bit 1024 is set for a basic constraints extension that is not CA, or for
					// none at all on a version 3 or later certificate.
					BasicConstraintsExtension basicConstraints = ObjectUtil.tryCast(tbsCertificate2.getExtensions().findExtension("2.5.29.19"), BasicConstraintsExtension.class);
					if (basicConstraints != null)
					{
						if (!basicConstraints.isCa())
						{
							extension2.setFlags(extension2.getFlags() | 1024);
						}
					}
					else if (tbsCertificate2.getVersion() >= 3)
					{
						extension2.setFlags(extension2.getFlags() | 1024);
					}
					// Each non-self-issued element consumes one step of the allowance; once it is
					// used up, the element that imposed the current limit is flagged instead of
					// this one, and nothing is flagged while pendingCert is null.
					if (!CertPathValidator.isSelfIssued(tbsCertificate2))
					{
						if (this.pathLenRemaining > 0)
						{
							this.pathLenRemaining--;
						}
						else if (this.pendingCert != null)
						{
							this.pendingCert.setFlags(this.pendingCert.getFlags() | 1024);
						}
					}
					// A tighter path length constraint replaces the allowance and makes this
					// element the one flagged later; e.g. a constraint of 0 with 1 remaining means
					// the next non-self-issued element flags this one.
					if (basicConstraints != null && basicConstraints.hasPathLenConstraint() && basicConstraints.getPathLenConstraint() < this.pathLenRemaining)
					{
						this.pathLenRemaining = basicConstraints.getPathLenConstraint();
						this.pendingCert = extension2;
					}
					// Bit 16 is set when key usage is present without bit 4.
					KeyUsageExtension keyUsage = ObjectUtil.tryCast(tbsCertificate2.getExtensions().findExtension("2.5.29.15"), KeyUsageExtension.class);
					if (keyUsage != null && (keyUsage.getKeyUsage() & 4) != 4)
					{
						extension2.setFlags(extension2.getFlags() | 16);
					}
					CertPathValidator.checkCriticalExtensions(extension2);
				}
				// The leaf is checked last, against the key and name of element 1, and gets no CA
				// checks.
				this.processCertificate(0);
				boolean flag3 = partialChain != 0;
				// getVersion chooses revocation handling: 0 skips it, 1 and 2 check, and any other
				// value throws InvalidOperationException; 1 and 2 differ only in the flag passed
				// to checkIssuer.
				int communicationVersion = this.getProvider().getVersion();
				if (communicationVersion != 0)
				{
					boolean flag2;
					if (communicationVersion != 1)
					{
						if (communicationVersion != 2)
						{
							throw new InvalidOperationException(StringUtil.getText("Invalid revocation mode."));
						}
						flag2 = false;
					}
					else
					{
						flag2 = true;
					}
					boolean flag4 = flag3;
					// Walks from the top down. Once the chain is partial, an element has bit 8, or
					// a revocation result has bit 4, that element and all below it get 64 and
					// 16777216 without further CRL checks.
					for (int num2 = this.certChain.size() - 1; num2 >= 0; num2--)
					{
						int maxDepth = this.getProvider().getMaxDepth();
						// maxDepth 0 checks only the leaf, 2 checks all but the top, and any other
						// value checks every element.
						boolean check = maxDepth != 0 ? maxDepth == 1 || maxDepth != 2 || num2 != this.certChain.size() - 1 : num2 == 0;
						FlagReader element = this.certChain.getEntry(num2);
						if (!flag4)
						{
							flag4 |= (element.getFlags() & 8) != 0;
						}
						if (flag4)
						{
							element.setFlags(element.getFlags() | 64);
							element.setFlags(element.getFlags() | 16777216);
						}
						else if (check && !flag3 && !CertPathValidator.isSelfIssued(element.getSource()))
						{
							// Only elements of a complete chain that are not self-issued are
							// CRL-checked.
							int flags = element.getFlags();
							CertSource checkedCert = element.getSource();
							int issuerIndex = num2 + 1;
							CertSource issuerCert = this.certChain.getEntry(issuerIndex).getSource();
							// The issuer is searched upward: self-issued elements directly above
							// are tried in turn until one gives a result other than 64, and
							// failing that the element where the walk stopped is checked. E.g. for
							// leaf, A, B with A and B self-issued, the leaf is checked against A,
							// then against B.
							int result = 64;
							// try the self-issued certificates above the element first
							for (; CertPathValidator.isSelfIssued(issuerCert) && issuerIndex < this.certChain.size() - 1; issuerIndex++, issuerCert = this.certChain.getEntry(issuerIndex).getSource())
							{
								result = this.checkIssuer(checkedCert, issuerCert, flag2);
								if (result != 64)
								{
									break;
								}
							}
							if (result == 64)
							{
								result = this.checkIssuer(checkedCert, issuerCert, flag2);
							}
							// The revocation bits are added to the element's earlier flags.
							element.setFlags(result | flags);
							flag4 |= (element.getFlags() & 4) != 0;
						}
					}
				}
				// The leaf's critical extensions are checked here; the loop above covered elements
				// 1 and up.
				FlagReader extension4 = this.certChain.getEntry(0);
				CertPathValidator.isSelfIssued(extension4.getSource());
				CertPathValidator.checkCriticalExtensions(extension4);
				// Every element's loadEntries runs before getEntries is read below; the
				// one-element case does this at its own exit.
				for (int num3 = this.certChain.size() - 1; num3 >= 0; num3--)
				{
					this.certChain.getEntry(num3).loadEntries();
				}
			}
		}
		catch (CertException ex)
		{
			// A CertException during the checks is reported as an ArgumentOutOfRangeException on
			// the certificate argument.
			throw new ArgumentOutOfRangeException("certificate", ex);
		}
		// collect every status once, in chain order
		GrowableList statusList = new GrowableList();
		// A status is kept only when it adds bits not seen before, so if the leaf and its issuer
		// both report bit 1, only the leaf's status appears.
		Iterator iterator = this.certChain.iterator();
		int total = 0;
		while (iterator.hasNext())
		{
			for (FlagSet status : ((FlagReader) iterator.next()).getEntries())
			{
				if ((status.getBits() & total) != status.getBits())
				{
					statusList.add(ObjectUtil.box(status));
					total |= status.getBits();
				}
			}
		}
		// The chain-building result is placed first.
		if (attributes != 0)
		{
			statusList.insert(0, ObjectUtil.box(new FlagSet(attributes)));
		}
		// An empty status list, or verification flags equal to 4095, accepts the chain. Otherwise
		// each status must be excused by its verification bit, e.g. status 1 needs bit 1 and
		// status 1024 needs bit 8; 262144 is always excused, and values without a case, such as
		// the 128 set for a repeated certificate, always fail.
		if ((this.policyFlags = ObjectUtil.cast(statusList.toArray(ObjectUtil.typeOf(FlagSet.class)), FlagSet[].class)).length != 0 && this.getProvider().getVerificationFlags() != 4095)
		{
			FlagSet[] policyFlags = this.policyFlags;
			boolean result = true;
			for (FlagSet status : policyFlags)
			{
				switch (status.getBits())
				{
					case 1:
						result &= (this.getProvider().getVerificationFlags() & 1) != 0;
						break;
					case 2:
						result &= (this.getProvider().getVerificationFlags() & 4) != 0;
						break;
					case 32:
					case 65536:
						result &= (this.getProvider().getVerificationFlags() & 0x10) != 0;
						break;
					case 256:
						result &= (this.getProvider().getVerificationFlags() & 0x20) != 0;
						break;
					case 512:
					case 33554432:
						result &= (this.getProvider().getVerificationFlags() & 0x80) != 0;
						break;
					case 1024:
						result &= (this.getProvider().getVerificationFlags() & 8) != 0;
						break;
					case 2048:
					case 4096:
					case 16384:
					case 32768:
						result &= (this.getProvider().getVerificationFlags() & 0x40) != 0;
						break;
					case 131072:
						result &= (this.getProvider().getVerificationFlags() & 2) != 0;
						break;
					case 262144:
						break;
					case 524288:
						result &= (this.getProvider().getVerificationFlags() & 0x20) != 0;
						break;
					default:
						result = false;
						break;
				}
				// The first status not excused returns false; policyFlags still holds every
				// collected status.
				if (!result)
				{
					return false;
				}
			}
		}
		return true;
	}

	public void reset()
	{
		// workingIssuer and pathLenRemaining are left as they are; validate assigns both before
		// reading them.
		if (this.policyFlags != null && this.policyFlags.length != 0)
		{
			this.policyFlags = null;
		}
		if (this.certChain.size() > 0)
		{
			this.certChain.clear();
		}
		// Dropping the tables and derived collections makes the next validate create new tables
		// and rebuild initialPolicies, requiredPolicies and policyTree from them.
		if (this.keyUsagePath != null)
		{
			this.keyUsagePath.clear();
			this.keyUsagePath = null;
		}
		if (this.nameConstraintsPath != null)
		{
			this.nameConstraintsPath.clear();
			this.nameConstraintsPath = null;
		}
		if (this.policyPath != null)
		{
			this.policyPath.clear();
			this.policyPath = null;
		}
		if (this.anyPolicyPath != null)
		{
			this.anyPolicyPath.clear();
			this.anyPolicyPath = null;
		}
		this.initialPolicies = null;
		this.requiredPolicies = null;
		this.policyTree = null;
		this.pendingCert = null;
		this.workingPublicKey = null;
	}
}
