/*
 * Builds a certificate chain from a starting certificate as far as it can, ideally to a
 * self-issued one, checks every link and reduces the results to a pass or fail under the
 * configured options. validate first calls reset. It then walks issuers by picking candidates from
 * the trust anchors and the lazily built lists, and records one KeyUsage2 entry per certificate in
 * m_chainEntries with the leaf at index 0. It then runs prepareEntry from the top of the chain
 * down to the leaf, carrying the previous certificate's key and name in m_workingPublicKey and
 * m_workingIssuer, adds constraint and key usage flags, and optionally checks CRLs through
 * checkCertificateLink. The per-entry flags are collected into m_collectedExtensions, and each one
 * must be allowed by the option flags.
 */
package app.sheet.iterators;

import app.crypto.certificate.ExtensionStore;
import app.crypto.certificate.BasicConstraintsExtension;
import app.crypto.certificate.IpAddress;
import app.crypto.certificate.KeyUsageExtension;

import app.arrays.dynamic.DateTime;
import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.UnsignedBytes;
import app.collections2.ObjectList;
import app.crypto.cipher.SymmetricAlgorithmBase;
import app.dex.util.access.StringIndex;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;
import app.exceptions.InvalidOperationException;
import encoding.charset.TextBuilder;
import pkcs12.store.ExtensionOctets;
import pkcs12.store.X509Crl;
import pkcs12.store.X509Extension;
import security.cryptography.CryptographicException;

/**
 * Instances keep per-run state in fields that reset clears at the start of every validate call.
 */
public class CertPathValidator
{
    private CertList m_permittedSubtrees;
    private NameConstraintSet m_excludedNames;
    /**
     * Name of the certificate above the one being prepared; only read while m_workingPublicKey is
     * non-null.
     */
    private NameMatcher m_workingIssuer;
    private NameConstraintSet m_permittedUris;
    private NameConstraintSet m_permittedNames;
    private CertList m_permittedAll;
    /**
     * Public key of the certificate above the one being prepared; null means there is no such
     * certificate yet.
     */
    private SymmetricAlgorithmBase m_workingPublicKey;
    private int m_explicitPolicyRemaining;
    private NameConstraintSet m_excludedUris;
    private CertList m_combinedPermitted;
    /**
     * Distinct flag entries produced by the last validate call, rebuilt on every call.
     */
    private CertPurpose[] m_collectedExtensions;
    private KeyUsage2 m_lastPolicyEntry;
    private int m_chainMode;
    /**
     * One KeyUsage2 entry per chain certificate, leaf at index 0, in the order the walk found
     * them.
     */
    private ExtensionStore m_chainEntries;
    private ValidationOptions m_options;

    public CertPathValidator()
    {
        this(false);
    }

    public CertPathValidator(boolean strict) 
    {
        // Mode 1, the default, also consults the sets created with second argument 1
        // (getPermittedNames, getPermittedUris) for CRLs and candidate issuers; mode 2 uses only
        // the sets created with 2.
        m_chainMode = (strict ? 2 : 1);
        m_chainEntries = new ExtensionStore();
        m_options = new ValidationOptions();
    }

    /**
     * Sets flag 0x100 on the entry when any critical extension of its certificate has an OID other
     * than the first two in KNOWN_EXTENSION_OIDS, which validate reads as key usage and basic
     * constraints. Non-critical extensions are ignored, and the flag is only ever added.
     */
    private static void flagUnknownCritical(KeyUsage2 entry)
    {
        for (ExtensionEntry ext : (Iterable<ExtensionEntry>) entry.getAlgorithmId().getExtensions())
        {
            if (ext.isCritical())
            {
                int oidIndex = KNOWN_EXTENSION_OIDS.indexOf(ext.getId().asString());
                if ((oidIndex != 0) && (oidIndex != 1))
                    entry
                        .setUsageFlags(entry.getUsageFlags() | 0x100);
            }
        }
    }

    /**
     * Checks subject against a CRL issued by issuer and returns flag bits: 0 when a CRL was found,
     * verified and current and the subject is not revoked as of the options date. 64 means the
     * issuer may not sign, no CRL was found, its signature failed or it has an unaccepted critical
     * extension. 4 means revoked. 16777280 is 0x1000000 | 0x40, returned when the CRL's next
     * update is already past. validate treats 64 as a cue to try the next issuer up.
     */
    private int checkCertificateLink(
        PdfDocumentContext subject,
        PdfDocumentContext issuer,
		boolean strictMode)
    {

        KeyUsageExtension keyUsage = 
        	TypeUtil.castTo(issuer.getExtensions().getExtension("2.5.29.15"), KeyUsageExtension.class);

        // Only a present key usage extension restricts; without it the issuer passes. When
        // present, bit value 2 must be set.
        if ((keyUsage != null) && (keyUsage.getKeyUsage() & 2) != 2)
        {
            return 64;
        }

        // The name at position 0 of the issuer's name matcher and its subject key identifier are
        // the lookup keys; an empty identifier makes findMatchingEntry accept any CRL whose issuer
        // name matches.
        String effectiveIssuer = issuer.getNameMatcher().getName(0);

        String issuerKeyId = getSubjectKeyIdentifier(issuer);

        X509Crl foundCrl = null;
        
        X509Crl currentCrl;
        
		currentCrl = null;
		
        // The CRL stores are tried in a fixed order and the first match wins: excluded names, then
        // permitted names (mode 1 only), then excluded URIs, then permitted URIs (mode 1 only).
        if (getExcludedNames().getStore() == null)
        {
        	currentCrl = null;
        }
        else
        {
        	currentCrl = findMatchingEntry(effectiveIssuer, issuerKeyId,
            		getExcludedNames().getStore().getCrls());
        }

        if (currentCrl == null)
        {
            if (m_chainMode == 1)
            {
                currentCrl = findMatchingEntry(effectiveIssuer, issuerKeyId,
                			getPermittedNames().getStore().getCrls());
				if(currentCrl != null)
				{
					foundCrl = currentCrl;
				}
            }
            if(foundCrl == null) {
				if(getExcludedUris().getStore() == null)
				{
					currentCrl = null;
				}
				else
				{
					currentCrl = findMatchingEntry(effectiveIssuer, issuerKeyId,
							getExcludedUris().getStore().getCrls());
				}
				
				if(currentCrl == null)
				{
					if (m_chainMode == 1)
					{
						X509Crl exclusionCrl = findMatchingEntry(
							effectiveIssuer, issuerKeyId, getPermittedUris().getStore().getCrls());
						if(exclusionCrl != null)
						{
							foundCrl = exclusionCrl;
						}
					}
				}
				else
				{
					foundCrl = currentCrl;
				}
            }
        }
        else
        {
        	foundCrl = currentCrl;
		}
		
		// From here on currentCrl holds the winning CRL, or null when no store had one, which ends
		// in 64 at the bottom.
		currentCrl = foundCrl;

        if (currentCrl != null)
        {
            // A CRL that does not verify under the issuer's public key counts the same as having
            // no CRL.
            if (!currentCrl.verify(issuer.getPublicKeyInfo().getKey()))
            {
                return 64;
            }

            X509Crl.RevokedEntry revokedCert = currentCrl
                .getRevokedCertificate(subject.getAlgorithm());
			
            if (revokedCert != null)
            {
                boolean revocationOk = true;

                // A revoked entry carrying any critical extension other than the fifth OID in
                // KNOWN_EXTENSION_OIDS counts as revoked outright, before the date is looked at.
                for (X509Extension ext : (Iterable<X509Extension>) revokedCert.getIssuer())
                {
                    if (ext.isCritical() && 
                        KNOWN_EXTENSION_OIDS.indexOf(
                            ext.getOid()) != 4)
                    {
                        revocationOk = false;
                        break;
                    }
                }

                if (!revocationOk)
                {
                    return 4;
                }

                // A listed certificate counts as revoked only when the date read from
                // getExtensions is on or before the validation date; a later one falls through to
                // the freshness and extension checks below.
                if (DateTime.isBeforeOrEqual(revokedCert.getExtensions(),
                    getOptions().getDate()))
                {
                    return 4;
                }
            }

            // Checked whether or not the subject was listed, so a CRL past its next update fails
            // every link it is used for.
            if (DateTime.isBefore(currentCrl.getNextUpdate(), getOptions().getDate()))
            {
                return 16777280;
            }

            boolean crlStatusOk = true;

            // Only the third and fourth OIDs of KNOWN_EXTENSION_OIDS may be critical on the CRL
            // itself; the first other critical one stops the loop.
            for (X509Extension ext : (Iterable<X509Extension>)
                currentCrl.getExtensions())
            {
                if (!ext.isCritical())
                {
                    continue;
                }
                int oidIndex = KNOWN_EXTENSION_OIDS.indexOf(
                    ext.getOid());
                if ((oidIndex != 2) && (oidIndex != 3))
                {
                    crlStatusOk = false;
                    break;
                }
            }
			
            if (!crlStatusOk)
            {
                return 64;
            }
            return 0;
        }
        return 64;
    }

    /**
     * Lazily creates the set on first use and keeps it until reset nulls it. A RuntimeException
     * from setCapacity is swallowed, so the set is returned either way. The other three
     * NameConstraintSet getters follow the same pattern with other constructor arguments.
     */
    private NameConstraintSet getPermittedNames()
    {
        if (m_permittedNames == null)
        {
            m_permittedNames = new NameConstraintSet(
                (short) 3, 
                1);
            try
            {
                m_permittedNames.setCapacity(4);
            }
            catch (RuntimeException e)
            {
            }
        }
        return m_permittedNames;
    }

    private static X509Crl findMatchingEntry(String name, String keyId, ObjectList crls)
    {
        for (X509Crl crl : (Iterable<X509Crl>) crls)
        {
            if (SystemStrings.equalsString(crl.getIssuerName(), name))
            {
                if (keyId.length() == 0) {
					return crl;
				}
				
                if (SystemStrings.equalsString(keyId, hexEncode(crl.getExtensions()
                    .getExtension("2.5.29.35"))))
                {
                    return crl;
                }
            }
        }
        return null;
    }

    /**
     * Flags one chain entry against the working state left by the certificate above it. validate
     * calls it from the highest index down to 0, so index + 1 is the issuer side. When
     * m_workingPublicKey is null, as on the first call after reset, the certificate is checked
     * against its own key and the name check is skipped.
     */
    private void prepareEntry(int index)
    {
        KeyUsage2 entry = m_chainEntries.getEntry(index);
        PdfDocumentContext cert = entry.getAlgorithmId();

        // Fix up dsaParams if needed
        if ((index != (m_chainEntries.size() - 1)) &&
            "1.2.840.10040.4.1".equals(cert.getAlgorithm().getOid()) &&
            (cert.getAlgorithm().getParams() == null))
        {
            // Parameters are inherited from the entry above; the last entry has nothing above it,
            // hence the index guard.
            PdfDocumentContext next = m_chainEntries.getEntry(index + 1)
                .getAlgorithmId();
            cert.getAlgorithm().setParams(
                next.getAlgorithm().getParams());
        }

        // No working key means there is no previous certificate
        boolean previousKeyMissing = m_workingPublicKey == null;

        SymmetricAlgorithmBase key = previousKeyMissing ?
            null : m_workingPublicKey;

        // With no previous key the certificate's own public key stands in, so the first
        // certificate prepared is compared with itself.
        key = previousKeyMissing ? cert.getPublicKeyInfo().getKey() : key;
		boolean bool2;
		
        if (key != null)
        {
            // bool2 is true when there is no key or the key's parameters differ from the
            // certificate's algorithm parameters.
            bool2 = !cert.getAlgorithm().sameParams(key);
        }
        else
        {
            bool2 = true;
        }

        // No key in prior cert means this is first cert
        if (bool2 && (previousKeyMissing ||
            (index != (m_chainEntries.size() - 1)) ||
            isSelfIssued(cert)))
        {
            // Flag 8 marks the mismatch unless a working key exists, this is the last entry and it
            // is not self-issued. validate later turns flag 8 into 0x40 and 0x1000000 on this and
            // every lower entry.
            entry.setUsageFlags(entry.getUsageFlags() | 
                8);
        }

        // Check validity periods for all certs
        if (DateTime.isBefore(
                getOptions().getDate(), cert.getNotBefore()) ||
                DateTime.isAfter(getOptions().getDate(), 
                		cert.getNotAfter()))
        {
            // Flag 1 means the validation date lies outside notBefore..notAfter; a date equal to
            // either bound passes, since only strictly before or after trips it.
            entry.setUsageFlags(entry.getUsageFlags() | 
                1);
        }

        if (previousKeyMissing)
            return;

        // Check issuer of prior cert, and subject of the cert (this)
        if (!NameMatcher.matches(cert.getSubjectName(), 
                m_workingIssuer)) {
            // Flag 0x800 means this certificate's subject name does not match m_workingIssuer, the
            // name validate took from the certificate above.
            entry.setUsageFlags(entry.getUsageFlags() | 
                0x800);
        }
		isSelfIssued(cert);
    }

    private NameConstraintSet getExcludedUris()
    {
        if (m_excludedUris == null)
        {
            m_excludedUris = new NameConstraintSet(
                (short) 6, 
                2);
            try
            {
                m_excludedUris.setCapacity(4);
            }
            catch (RuntimeException e)
            {
            }
        }
        return m_excludedUris;
    }

    /**
     * Compares only the subject and issuer strings; validate adds a key identifier test on top
     * when deciding where a chain stops.
     */
    private static boolean isSelfIssued(PdfDocumentContext cert)
    {
        return SystemStrings.equalsString(cert.getSubject(), cert.getIssuer());
    }

    private static String getSubjectKeyIdentifier(PdfDocumentContext cert)
    {
        IpAddress ski =
        		TypeUtil.castTo(cert.getExtensions().getExtension("2.5.29.14"), 
                IpAddress.class);
        if (ski == null) {
			return SystemStrings.EMPTY;
		}
		
        return ski.getKeyIdentifier();
    }

    /**
     * Built once per reset from getExcludedUris().asList(), preceded in mode 1 by
     * getPermittedUris().asList(). validate also adds each self-issued certificate it reaches
     * through addIfNew.
     */
    private CertList getPermittedSubtrees()
    {   
        if (m_permittedSubtrees == null)
        {
            CertList ret = new CertList();
            NameConstraintSet excluded = getExcludedUris();

            if (m_chainMode == 1)
            {
                ret.addAll(getPermittedUris().asList());
            }

            ret.addAll(excluded.asList());
            m_permittedSubtrees = ret;
        }
        return m_permittedSubtrees;
    }

    /**
     * Formats each byte of the extension's octets with the "X02" pattern and concatenates the
     * results. A null extension or null byte array gives the empty string, so absent identifiers
     * compare as empty.
     */
    private static String hexEncode(X509Extension value)
    {
        if (value == null) {
			return SystemStrings.EMPTY;
		}
		
		
        ExtensionOctets eos = new ExtensionOctets(value);
        byte[] bytes = eos.getBytes();
        if (bytes == null) {
			return SystemStrings.EMPTY;
		}
		
        TextBuilder sb = new TextBuilder();
        for (byte b : bytes) {
			sb.appendString(UnsignedBytes.formatWithPattern(b, "X02"));
		}
		
        return sb.toString();
    }

    private static String getAuthorityKeyIdentifier(PdfDocumentContext cert)
    {
		
        return hexEncode(cert.getAlgorithm().getExtensions().getExtension(
            "2.5.29.35"));
    }

    private NameConstraintSet getExcludedNames()
    {
        if (m_excludedNames == null)
        {
            m_excludedNames = new NameConstraintSet(
                (short) 3, 
                2);
            try
            {
                m_excludedNames.setCapacity(4);
            }
            catch (RuntimeException e)
            {
                
            }
        }
        return m_excludedNames;
    }

    /**
     * Clears what one validation leaves behind: collected results, chain entries, the four name
     * sets (cleared, then nulled so the getters recreate them) and the lists cached from them.
     * m_workingIssuer and m_explicitPolicyRemaining are left alone: the first is read only after
     * m_workingPublicKey is set again, and the second is assigned before use. Nulling
     * m_lastPolicyEntry keeps an earlier run's entry from being flagged.
     */
    public void reset()
    {
        if ((m_collectedExtensions != null) && (m_collectedExtensions.length != 0))
        {
            m_collectedExtensions = null;
        }
        if (m_chainEntries.size() > 0)
        {
			m_chainEntries.clear();
        }
        if (m_permittedUris != null)
        {
            m_permittedUris.clear();
            m_permittedUris = null;
        }
        if (m_excludedUris != null)
        {
            m_excludedUris.clear();
            m_excludedUris = null;
        }
        if (m_permittedNames != null)
        {
            m_permittedNames.clear();
            m_permittedNames = null;
        }
        if (m_excludedNames != null)
        {
            m_excludedNames.clear();
            m_excludedNames = null;
        }
        m_permittedSubtrees = null;
        m_permittedAll = null;
        m_combinedPermitted = null;
        m_lastPolicyEntry = null;
        m_workingPublicKey = null;
    }

    /**
     * Returns true when every collected flag value is allowed by the options. Throws
     * ArgumentRangeException for a null certificate or when a CryptographicException escapes chain
     * processing. Afterwards m_chainEntries holds the chain with the leaf at index 0.
     */
    public boolean validate(PdfDocumentContext certificate)
    {
        PdfDocumentContext chainCert;
        if (certificate == null)
        {
            throw new ArgumentRangeException("certificate");
        }
        this.reset();

        // flags records why the walk stopped: 0 when it reached a self-issued certificate, 65536
        // when chainCert became null, and 128 when the next candidate is already in the chain,
        // which stops cycles.
        int flags = 0;
        try
        {
            chainCert = certificate;
            do
            {
                m_chainEntries.add(chainCert);

                String subjectKeyId;
                // Equal subject and issuer make it self-issued, unless it is version 3 or later,
                // has a subject key identifier, and has a non-empty authority key identifier that
                // differs from it.
                boolean selfIssued = isSelfIssued(chainCert);
                if (selfIssued)
                {
                    if (chainCert.getVersion() >= 3)
                    {
                        subjectKeyId = getSubjectKeyIdentifier(chainCert);
                        if (!SystemStrings.isNullOrEmpty(subjectKeyId))
                        {
                            String authKeyId = getAuthorityKeyIdentifier(chainCert);
                            selfIssued = SystemStrings.isNullOrEmpty(authKeyId) ||
                                    SystemStrings.equalsString(authKeyId, subjectKeyId);
                        }
						
                    }
					
                }
				
                if (selfIssued)
                {
                    // A self-issued certificate that is already in the list gets flag 0x20 on its
                    // entry, the last one added; either way the walk ends with flags still 0.
                    if (!getPermittedSubtrees().addIfNew(chainCert))
                    {
                        int lastIndex = m_chainEntries.size() - 1;
                        KeyUsage2 last = m_chainEntries.getEntry(lastIndex);
                        lastIndex = m_chainEntries.size() - 1;
                        last.setUsageFlags(
                            m_chainEntries.getEntry(lastIndex).getUsageFlags() | 
                            0x20);
                    }
                    break;
                }

                // Candidates are selected by issuer name (key 2) and, when an authority key
                // identifier exists, also by it (key 14).
                CertList list = 
                    getCombinedPermitted().selectByKey(2, 
                        chainCert.getIssuer(), false);

                String authKeyId = getAuthorityKeyIdentifier(chainCert);
                if ((authKeyId != null) && (authKeyId.length() > 0))
                {
                    list.addAll(getCombinedPermitted()
                        .selectByKey(14, 
                            authKeyId, false));
                }

                PdfDocumentContext found = null;

                if (list.size() != 0)
                {
                    // With several candidates, the list is first narrowed by the validation date
                    // (key 6), and a single survivor wins. Otherwise the narrowed list, or the
                    // original if none survived, is searched for a subject key identifier equal to
                    // the authority key identifier, falling back to its first element. E.g. three
                    // candidates, two valid on the date, neither matching the key id: the first of
                    // those two is taken.
                    if (list.size() != 1)
                    {
                        CertList list2 = list.selectByKey(6, 
                            getOptions().getDate(), false);
                        if (list2.size() == 1)
                        {
                            found = list2.get(0);
                        }
                        else
                        {
                            if (list2.size() != 0)
                            {
                                list = list2;
                            }
                            authKeyId = getAuthorityKeyIdentifier(chainCert);
                            if (!SystemStrings.isNullOrEmpty(authKeyId))
                            {
                                for (PdfDocumentContext cert2 : (Iterable<PdfDocumentContext>) list)
                                {
                                    if (SystemStrings.equalsString(
                                        authKeyId, 
                                        getSubjectKeyIdentifier(
                                                cert2)))
                                    {
                                        found = cert2;
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    if (found == null)
                    {
                        found = list.get(0);
                    }
                }

                if (chainCert.isIssuedBy(found))
                {
                    chainCert = null;
                }
                else
                {
                    chainCert = found;
                }

                // An empty candidate list leaves found null; when isIssuedBy reports true,
                // chainCert is also cleared, and the walk ends with 65536.
                if (chainCert == null)
                {
                    flags = 65536;
                }
                else if (m_chainEntries.contains(chainCert))
                {
                    flags = 128;
                }
            }
            while (flags == 0);

            int lastIndex = m_chainEntries.size() - 1;
            KeyUsage2 last = m_chainEntries.getEntry(lastIndex);
            PdfDocumentContext finalCert = last.getAlgorithmId();
            // rootMissing is set only by the 65536 outcome; a 128 stop goes on like a finished
            // chain.
            boolean rootMissing = (flags & 0x10000) != 0;

            if (!rootMissing)
            {
                prepareEntry(lastIndex);
            }

            // A one-certificate chain that ended on itself only gets its usage entries
            // initialized; no constraint, key usage or revocation checks run.
            if (!rootMissing && (lastIndex == 0))
            {
                m_chainEntries.getEntry(0).initUsageEntries();
            }
            else
            {
                // With a root present it was prepared just above, so the loop starts one below it;
                // without one the last entry is prepared inside the loop.
                if (!rootMissing)
                {
                    lastIndex--;
                }

                // The working key and name start at the last certificate, so prepareEntry on the
                // next index down checks its link to it.
                m_workingPublicKey = finalCert
                    .getPublicKeyInfo().getKey();
                m_workingIssuer = finalCert.getSubjectName();

                // Counts how many more non-self-issued certificates may appear below, starting at
                // the loop's top index. Each one uses one up; once the count is zero, the entry
                // whose path length constraint last lowered it gets 0x400.
                m_explicitPolicyRemaining = lastIndex;

                for (int i = lastIndex; i > 0; i--)
                {
                    prepareEntry(i);
                    KeyUsage2 chainEntry = m_chainEntries.getEntry(i);
                    PdfDocumentContext cert = chainEntry.getAlgorithmId();
                    // Updated after prepareEntry, so the next lower certificate is compared with
                    // this one.
                    m_workingIssuer = cert.getNameMatcher();
                    m_workingPublicKey = cert.getPublicKeyInfo().getKey();

                    BasicConstraintsExtension basicConstraints = 
                    		TypeUtil.castTo(cert.getExtensions().getExtension("2.5.29.19"), 
                            BasicConstraintsExtension.class);

                    // Basic constraints that say not-CA, or a version 3 certificate without basic
                    // constraints, set flag 0x400 on this entry.
                    if (basicConstraints != null)
                    {
                        if (!basicConstraints.isCa())
                        {
                            chainEntry.setUsageFlags(
                                chainEntry.getUsageFlags() | 
                                0x400);
                        }
                    }
                    else if (cert.getVersion() >= 3)
                    {
                        chainEntry.setUsageFlags(
                            chainEntry.getUsageFlags() | 
                            0x400);
                    }

                    if (!isSelfIssued(cert))
                    {
                        if (m_explicitPolicyRemaining > 0)
                        {
                            m_explicitPolicyRemaining--;
                        }
                        else if (m_lastPolicyEntry != null)
                        {
                            m_lastPolicyEntry
                                .setUsageFlags(m_lastPolicyEntry.getUsageFlags()
                                    | 0x400);
                        }
                    }

                    if ((basicConstraints != null) &&
                        basicConstraints.hasPathLenConstraint())
                    {
                        // Only a tighter path length replaces the count, e.g. remaining 3 and a
                        // constraint of 1 gives 1 and records this entry.
                        if (basicConstraints.getPathLenConstraint() < m_explicitPolicyRemaining)
                        {
                            m_explicitPolicyRemaining = basicConstraints
                                .getPathLenConstraint();
                            m_lastPolicyEntry = chainEntry;
                        }
                    }

                    KeyUsageExtension keyUsage = 
                    	TypeUtil.castTo(cert.getExtensions().getExtension(
                            "2.5.29.15"), KeyUsageExtension.class);

                    // A present key usage extension must have bit value 4 set, else flag 0x10;
                    // without the extension no flag is set.
                    if ((keyUsage != null) && 
                        ((keyUsage.getKeyUsage() & 4)) != 4)
                    {
                        chainEntry.setUsageFlags(
                            chainEntry.getUsageFlags() | 
                            0x10);
                    }

                    flagUnknownCritical(chainEntry);
                }
                // The leaf is prepared last, against the lowest intermediate's key and name.
                prepareEntry(0);
                // flag starts true when there is no root, so in the loop below every entry is
                // marked without any CRL lookup.
                boolean flag = rootMissing;

                // Revocation mode 0 skips CRL checks, 1 and 2 run them (only 1 passes true as
                // strictMode), and any other value throws.
                switch (getOptions().getRevocationMode())
                {
                    case 0:
                        break;
                    case 1:
                    case 2:
                        boolean bool3 = 
                            getOptions().getRevocationMode() == 1;

                        // Walks from the top down so that flag, once set, carries to every lower
                        // entry. flag2 says whether the policy wants this entry checked: policy 0
                        // only the leaf, policy 2 all but the top, any other value every entry.
                        for (lastIndex = m_chainEntries.size() - 1; lastIndex >= 0; lastIndex--)
                        {
                            boolean flag2 = getOptions().getRevocationPolicy() == 0 ?
                                    lastIndex == 0 :
                                (getOptions().getRevocationPolicy() == 2) ?
                                    lastIndex != (m_chainEntries.size() - 1) :
                                    true;

                            KeyUsage2 chainEntry = 
                                m_chainEntries.getEntry(lastIndex);

                            flag |= 
                                (chainEntry.getUsageFlags() & 
                                8) != 0;

                            // Once flag is true, each entry from here down gets 0x40 and 0x1000000
                            // instead of a CRL lookup; flag 8 from prepareEntry also switches flag
                            // on.
                            if (flag)
                            {
                                chainEntry.setUsageFlags(
                                    chainEntry.getUsageFlags() | 
                                        0x40);
                                chainEntry.setUsageFlags(
                                    chainEntry.getUsageFlags() | 
                                        0x1000000);
                            }
                            else if (flag2 && 
                                    !rootMissing &&
                                    !isSelfIssued(chainEntry.getAlgorithmId()))
                            {
                                int chainError = chainEntry.getUsageFlags();
                                PdfDocumentContext issuedCertificate = chainEntry.getAlgorithmId();

                                // The issuer is normally the next entry up. Self-issued entries
                                // there are tried in turn, stopping at the first result other than
                                // 64, and if all gave 64 the entry reached last is tried.
                                int indexPlusOne = lastIndex + 1;

                                int crlError = 64;

                                PdfDocumentContext linkAuthCertificate = m_chainEntries
                                    .getEntry(indexPlusOne)
                                    .getAlgorithmId();

                                while (isSelfIssued(linkAuthCertificate) && 
                                    (indexPlusOne < (m_chainEntries.size() - 1)))
                                {
                                    crlError = 
                                    		checkCertificateLink(
                                    		issuedCertificate,
                                            linkAuthCertificate,
                                            bool3);
                                    if (crlError != 64) {
										break;
									}
									
                                    linkAuthCertificate = m_chainEntries.getEntry(++indexPlusOne).getAlgorithmId();
                                }
                                if (crlError == 64)
                                {
                                    crlError = checkCertificateLink(issuedCertificate,
                                        linkAuthCertificate, bool3);
                                }
								
                                // The CRL result is OR'ed into the existing flags, and a revoked
                                // result (bit 4) sets flag for all lower entries.
                                chainEntry.setUsageFlags(crlError | chainError);
                                flag |= (chainEntry.getUsageFlags() & 
                                    4) != 0;
                            }
                        }
                        break;
                    default:
                        throw new InvalidOperationException(
                            SystemStrings.formatString("Invalid revocation mode."));
                }

                KeyUsage2 leafEntry = m_chainEntries.getEntry(0);

                isSelfIssued(leafEntry.getAlgorithmId());

                // The leaf's critical extensions are checked here, since the earlier loop covered
                // only indices 1 and up.
                flagUnknownCritical(leafEntry);

                // initUsageEntries runs on every entry after all flags are set.
                for (lastIndex = m_chainEntries.size() - 1; lastIndex >= 0; lastIndex--)
                {
                    m_chainEntries.getEntry(lastIndex).initUsageEntries();
                }
            }
        }
        catch (CryptographicException ex)
        {
            // Crypto failures during the walk or checks surface as an argument error on the
            // certificate, with the cause attached.
            throw new ArgumentRangeException("certificate", ex);
        }
        ObjectList usageEntries = new ObjectList();
        int errors = 0;
        CertPurpose[] entries;
        // An entry is skipped when all its flag bits are already covered, so each combination
        // appears once. E.g. flags 1, 1, 3 keep 1 and 3: the second 1 gives 1 & 1 == 1, while 3 &
        // 1 == 1, which differs from 3.
        for (KeyUsage2 entry : (Iterable<KeyUsage2>) m_chainEntries)
        {
            entries = entry.getUsageEntries();
            for (CertPurpose purposeEntry : entries)
            {
                if ((purposeEntry.getFlags() & errors) == 
                    purposeEntry.getFlags()) {
					continue;
				}
				
                usageEntries.add(TypeUtil.box(purposeEntry));
                errors |= purposeEntry.getFlags();
            }
        }

        // A stop reason from chain building (65536 or 128) goes first as its own entry.
        if (flags != 0) {
			usageEntries.insert(0, new CertPurpose(flags));
		}
		
        m_collectedExtensions = TypeUtil.cast(
			usageEntries.toArray(TypeUtil.typeOf(CertPurpose.class)), CertPurpose[].class);
        // An empty result, or option flags equal to 4095, which covers every option bit tested
        // below, accepts without checking. Otherwise each entry's exact flag value must map to an
        // allowed option bit. Values not listed, such as 64, 128 or combined values like 0x40 |
        // 0x1000000, reject.
        if ((m_collectedExtensions.length != 0) && 
            (getOptions().getFlags()  != 4095))
        {
            boolean extensionOk = true;
            for (CertPurpose purposeEntry : m_collectedExtensions)
            {
                switch (purposeEntry.getFlags())
                {
                    case 1:
                        extensionOk &= 
                            (getOptions().getFlags() & 1) != 0;
                        break;
                    case 2:
                        extensionOk &= 
                            (getOptions().getFlags() & 4) != 0;
                        break;
                    case 32:
                    case 65536:
                        extensionOk &= 
                            (getOptions().getFlags() & 0x10) != 0;
                        break;
                    case 256:
                        extensionOk &= 
                            (getOptions().getFlags() & 0x20) != 0;
                        break;
                    case 512:
                    case 33554432:
                        extensionOk &= 
                            (getOptions().getFlags() & 0x80) != 0;
                        break;
                    case 1024:
                        extensionOk &= 
                            (getOptions().getFlags() & 8) != 0;
                        break;
                    case 2048:
                    case 4096:
                    case 16384:
                    case 32768:
                    	extensionOk &= 
                            (getOptions().getFlags() & 0x40) != 0;
                        break;
                    case 131072:
                    	extensionOk &= 
                            (getOptions().getFlags() & 2) != 0;
                        break;
                    case 262144:
                        break;
                    case 524288:
                    	extensionOk &= 
                            (getOptions().getFlags() & 0x20) != 0;
                        break;
                    default:
                        extensionOk = 
                        	false;
                        break;
                }
                if (!extensionOk) {
					return false;
				}
				
            }
        }
        return true;
    }

    /**
     * Built once per reset: the options' trust anchors, then getPermittedSubtrees, then
     * m_permittedAll, which is the excluded-names list preceded in mode 1 by the permitted-names
     * list.
     */
    private CertList getCombinedPermitted()
    {
        if (m_combinedPermitted == null)
        {
            m_combinedPermitted = new CertList(getOptions().getTrustAnchors());
            m_combinedPermitted.addAll(getPermittedSubtrees());
            CertList temp = m_combinedPermitted;
            if (m_permittedAll == null)
            {
                CertList list = new CertList();
                NameConstraintSet excluded = getExcludedNames();
                if (m_chainMode == 1)
                {
                    list.addAll(getPermittedNames().asList());
                }

                list.addAll(excluded.asList());

                m_permittedAll = list;
            }
			
            temp.addAll(m_permittedAll);

        }
        return m_combinedPermitted;
    }

    private NameConstraintSet getPermittedUris()
    {
        if (m_permittedUris == null)
        {
            m_permittedUris = new NameConstraintSet(
                (short) 6,
                1);
            try
            {
                m_permittedUris.setCapacity(4);
            }
            catch (RuntimeException e)
            {
            }
        }
        return m_permittedUris;
    }

    // Constants
    private static CertPurpose[] s_emptyEntries = (CertPurpose[]) DynamicArray.unwrap(
            DynamicArray.createInstance(TypeUtil.typeOf(CertPurpose.class), 0));

    /**
     * Positions matter. Indices 0 and 1 are the critical certificate extensions
     * flagUnknownCritical accepts, and 2 and 3 the critical CRL extensions checkCertificateLink
     * accepts. Index 4 is the one critical extension a revoked entry may carry.
     */
    private static final StringIndex KNOWN_EXTENSION_OIDS =
            new StringIndex(
                    "2.5.29.15",
                    "2.5.29.19",
                    "2.5.29.20",
                    "2.5.29.35",
                    "2.5.29.21");

    /**
     * validate reads the date, revocation mode and policy, trust anchors and accepted flags from
     * this object; it is created in the constructor and never replaced.
     */
    public ValidationOptions getOptions()
    {
        return m_options;
    }
}
