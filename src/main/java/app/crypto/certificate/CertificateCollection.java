/*
 * Holds CertSource entries in the inherited list and adds null checks, range checks, a
 * matches-based membership test and a typed search. find first converts findValue into a name
 * string, a date, an OID or key usage flags, depending on findType. A wrong type throws
 * CertException and a rejected OID throws ArgumentOutOfRangeException. It then tests every entry
 * with the check for that type and copies each match into a new collection. With validOnly, a
 * matched entry is kept only if isValid returns true without throwing.
 */
package app.crypto.certificate;

import app.array.ArgumentOutOfRangeException;
import app.array.ArgumentOutOfRangeException2;
import app.array.DateTime;
import app.array.NullArgumentException;
import app.array.OsDetector;
import app.array.StringUtil;
import app.array.TypeHelper;
import app.collect.ObjectUtil;
import app.collections.ResettableIterator;
import app.crypto.tripledes.CertException;
import app.crypto.tripledes.CryptoConfig;
import app.crypto.tripledes.CryptoException;
import app.i18n.dates.LocaleConfig;

import java.util.Iterator;

public class CertificateCollection extends ObjectList {
    /**
     * This line separator is the only one used to split the subject alternative names text, so
     * each line becomes one entry.
     */
    private static String[] defaultNames = {OsDetector.lineSeparator};

    public CertificateCollection() {
    }

    /**
     * Copies the given collection through addAll, so a null argument throws NullArgumentException.
     */
    public CertificateCollection(CertificateCollection certificates) {
        addAll(certificates);
    }

    /**
     * Despite its name, this appends the certificate through the list's add4 and returns that
     * call's result; find uses it to fill its result collection.
     */
    public int indexOf2(CertSource certificate) {
        if (certificate == null) {
            throw new NullArgumentException("certificate");
        }
        return getList().add4(certificate);
    }

    public CertificateCollection find(int findType, Object findValue, boolean validOnly) {
        if (findValue == null) {
            throw new NullArgumentException("findValue");
        }
        // These are defaults for the typed values; only the one that matches findType is
        // overwritten, and the search ignores the others.
        String nameValue = StringUtil.EMPTY;
        DateTime dateValue = DateTime.now();
        String oid = nameValue;
        int flags = 0;
        switch (findType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 9:
            case 14:
                // A non-String value fails the cast, and the ClassCastException is wrapped in
                // CertException.
                try {
                    nameValue = (String) findValue;
                    break;

                } catch (RuntimeException e) {
                    throw new CertException(StringUtil.format("Invalid find value type '{0}', expected '{1}'.", TypeHelper.getType(findValue), "string"), e);

                }
            case 6:
            case 7:
            case 8:
                try {
                    // The value must convert to DateTime; its contents are copied into dateValue,
                    // replacing the current time set above.
                    ObjectUtil.castTo(findValue, DateTime.class).copyTo(dateValue);
                    break;

                } catch (RuntimeException e) {
                    throw new CertException(StringUtil.format("Invalid find value type '{0}', expected '{1}'.", TypeHelper.getType(findValue), "X509DateTime"), e);

                }
            case 10:
            case 11:
            case 12:
                try {
                    oid = (String) findValue;
                } catch (RuntimeException e4) {
                    throw new CertException(StringUtil.format("Invalid find value type '{0}', expected '{1}'.", TypeHelper.getType(findValue), "X509KeyUsageFlags"), e4);

                }
                try {
                    // A string that CryptoConfig.check rejects with CryptoException is reported as
                    // ArgumentOutOfRangeException rather than CertException.
                    CryptoConfig.check(oid);
                    break;
                } catch (CryptoException ex) {
                    throw new ArgumentOutOfRangeException("findValue", StringUtil.format("Invalid OID value '{0}'.", oid));

                }
            case 13:
                try {
                    // An Integer is required; the unboxed value is the mask later tested against
                    // each certificate's key usage bits.
                    flags = (Integer) findValue;
                    break;

                } catch (RuntimeException e6) {
                    throw new CertException(StringUtil.format("Invalid find value type '{0}', expected '{1}'.", TypeHelper.getType(findValue), "X509KeyUsageFlags"), e6);

                }
            default:
                throw new CertException(StringUtil.format("Invalid find type '{0}'.", ObjectUtil.typeName(findType)));
        }
        // Read once, so every name comparison in the loop uses the same locale settings.
        LocaleConfig cultureInfo = LocaleConfig.current();
        CertificateCollection certificates = new CertificateCollection();
        for (CertSource certificate : (Iterable<CertSource>) getList()) {
            boolean matched = false;
            switch (findType) {
                case 0:
                    // Matches when the value equals either the subject name or the issuer name
                    // under StringUtil.compare.
                    if (StringUtil.compare(nameValue, certificate.getSubjectName(), true, cultureInfo) == 0 || StringUtil.compare(nameValue, certificate.getIssuerName(), true, cultureInfo) == 0) {
                        matched = true;
                    }
                    break;
                case 1:
                    // In each entry the search starts at that entry's first '=' position, and the
                    // first entry that contains the value ends the loop.
                    String[] names = StringUtil.split(certificate.getSubjectAltNames().getValues(true), defaultNames, 1);
                    int k = names.length;
                    for (int i = 0; i < k; i++) {
                        String name = names[i];
                        matched = StringUtil.indexOf(name, nameValue, StringUtil.indexOfChar(name, '='), (short) 3) >= 0;
                        if (matched) {
                            break;
                        }

                    }
                    break;
                case 2:
                    if (StringUtil.compare(nameValue, certificate.getSerialNumber(), true, cultureInfo) == 0) {
                        matched = true;
                    }
                    break;
                case 3:
                    // This is a substring test against the first name entry, unlike the
                    // whole-value comparisons in cases 0, 2, 4 and 5.
                    if (StringUtil.indexOf(certificate.getNameEntry(0, true), nameValue, (short) 3) >= 0) {
                        matched = true;
                    }
                    break;
                case 4:
                    if (StringUtil.compare(nameValue, certificate.getCommonName(), true, cultureInfo) == 0) {
                        matched = true;
                    }
                    break;
                case 5:
                    if (StringUtil.compare(nameValue, certificate.getOrganization(), true, cultureInfo) == 0) {
                        matched = true;
                    }
                    break;
                case 6:
                    // Both bounds are inclusive, so a dateValue equal to notBefore or to notAfter
                    // still matches.
                    if (DateTime.isOnOrAfter(dateValue, certificate.getTbsCert().getNotBefore()) && DateTime.isOnOrBefore(dateValue, certificate.getTbsCert().getNotAfter())) {
                        matched = true;
                        break;
                    }
                    break;
                case 7:
                    // Matches certificates whose validity has not yet started at dateValue.
                    matched = DateTime.isBefore(dateValue, certificate.getTbsCert().getNotBefore());
                    break;
                case 8:
                    // Matches certificates whose notAfter lies before dateValue.
                    matched = DateTime.isAfter(dateValue, certificate.getTbsCert().getNotAfter());
                    break;
                case 10:
                    // certificates without extensions are included
                    if (certificate.getExtensions().size() == 0) {
                        matched = true;
                        break;
                    }
                    break;
                case 12:
                    if (certificate.getExtensions().findExtension(oid) != null) {
                        matched = true;
                        break;
                    }
                    break;
                case 13:
                    // a missing key usage extension permits every usage
                    KeyUsageExtension keyUsageExtension = ObjectUtil.cast(certificate.getExtensions().findExtension("2.5.29.15"), KeyUsageExtension.class);
                    // Every requested bit must be set. Flags 0b101 against usage 0b111 gives 0b101
                    // and matches; against usage 0b100 it gives 0b100 and does not match.
                    if (keyUsageExtension == null || (keyUsageExtension.getKeyUsage() & flags) == flags) {
                        matched = true;
                        break;
                    }
                    break;
                case 14:
                    IpAddress authorityKeyIdentifierExtension = ObjectUtil.cast(certificate.getExtensions().findExtension("2.5.29.14"), IpAddress.class);
                    if (authorityKeyIdentifierExtension != null && StringUtil.compare(nameValue, authorityKeyIdentifierExtension.getKeyIdentifier(), true, cultureInfo) == 0) {
                        matched = true;
                        break;
                    }
                    break;
            }

            if (matched) {
                if (validOnly) {
                    // A certificate whose isValid throws is left out silently instead of stopping
                    // the search.
                    try {
                        if (certificate.isValid()) {
                            certificates.indexOf2(certificate);
                        }
                    } catch (RuntimeException e7) {
                    }
                } else {
                    certificates.indexOf2(certificate);
                }

            }
        }
        return certificates;
    }

    /**
     * The index must be below the current size, so this cannot append at the end, and an empty
     * collection rejects every index.
     */
    public void insert(int index, CertSource certificate) {
        if (certificate == null) {
            throw new NullArgumentException("certificate");
        }
        if (index < 0) {
            throw new ArgumentOutOfRangeException2("negative index");
        }
        if (index >= getList().size()) {
            throw new ArgumentOutOfRangeException2("index >= Count");
        }
        getList().insert2(index, certificate);
    }

    /**
     * Both iteration entry points return an EntryIterator over this collection.
     */
    @Override
    public ResettableIterator resettableIterator() {
        return new EntryIterator(this);
    }


    @Override
    public Iterator iterator() {
        return resettableIterator();
    }

    /**
     * Compares with CertSource.matches rather than by reference, scanning entries in order and
     * stopping at the first match.
     */
    public boolean contains2(CertSource certificate) {
        if (certificate == null) {
            throw new NullArgumentException("certificate");
        }
        for (CertSource certificate2 : (Iterable<CertSource>) getList()) {
            if (certificate2.matches(certificate)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the bounds here, so callers get ArgumentOutOfRangeException2 before the list is
     * touched.
     */
    @Override
    public CertSource get4(int index) {
        if (index < 0) {
            throw new ArgumentOutOfRangeException2("negative index");
        }
        if (index >= getList().size()) {
            throw new ArgumentOutOfRangeException2("index >= Count");
        }
        return (CertSource) getList().get4(index);
    }

    /**
     * After a null check, appends the other collection's entries through addRange.
     */
    public void addAll(CertificateCollection certificates) {
        if (certificates == null) {
            throw new NullArgumentException("certificates");
        }
        getList().addRange(certificates);
    }
}
