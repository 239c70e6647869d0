package pdf.crypt.settings;

import app.bitstream.AsciiUtil;
import app.crypto.tripledes.BlockCipher;
import app.factory.PdfFactory;
import app.number.value.BoolTag;
import app.number.value.PdfDictionary;
import app.number.value.PdfObject;
import app.number.value.PdfString2;
import app.number.value.ReferenceHolder;
import app.pdf.objects.PdfFileException;
import font.fallback2.FontFallback;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The Standard security handler: the document key is derived from a user or owner password
 * (revisions 2 to 4 with MD5 and RC4, revisions 5 and 6 with SHA-2 and AES-256).
 */
public final class RegionSegment extends DecryptionHandler {
    /**
     * Passwords are padded or cut to 32 bytes with these bytes (revisions 2 to 4).
     */
    private static final byte[] PASSWORD_PADDING = {
            (byte) 0x28, (byte) 0xBF, (byte) 0x4E, (byte) 0x5E, (byte) 0x4E, (byte) 0x75, (byte) 0x8A, (byte) 0x41,
            (byte) 0x64, (byte) 0x00, (byte) 0x4E, (byte) 0x56, (byte) 0xFF, (byte) 0xFA, (byte) 0x01, (byte) 0x08,
            (byte) 0x2E, (byte) 0x2E, (byte) 0x00, (byte) 0xB6, (byte) 0xD0, (byte) 0x68, (byte) 0x3E, (byte) 0x80,
            (byte) 0x2F, (byte) 0x0C, (byte) 0xA9, (byte) 0xFE, (byte) 0x64, (byte) 0x53, (byte) 0x69, (byte) 0x7A };

    private int permissions;

    public RegionSegment(final DecoderParams params) {
        super(params);
    }

    /**
     * Reads the encrypt dictionary of a document being opened (the parameters carry its P value)
     * and derives the document key from the password given. A password that opens neither as
     * user nor as owner password is refused; without a password the key stays unset unless the
     * empty user password opens the document.
     */
    @Override
    public void initialize() {
        cipher = BlockCipher.lookup("MD5");
        final DecoderParams params = getCryptoParams();
        final PdfDictionary encryptDict = params.getEncryptDictionary();
        if (encryptDict == null || params.getVersion() == 0) {
            return;
        }
        final int v = getInt(encryptDict, "V", 0);
        revision = (byte) getInt(encryptDict, "R", 2);
        keyBits = getInt(encryptDict, "Length", 40);
        permissions = params.getVersion();
        ownerEntry = getBytes(encryptDict, "O");
        userEntry = getBytes(encryptDict, "U");
        ownerKeyEntry = getBytes(encryptDict, "OE");
        userKeyEntry = getBytes(encryptDict, "UE");
        permsEntry = getBytes(encryptDict, "Perms");
        documentId = params.getKey();
        final PdfObject metadata = encryptDict.getObject("EncryptMetadata");
        encryptMetadata = metadata == null || metadata.asBoolean() == null || metadata.asBoolean().getBooleanValue();

        switch (v) {
            case 1:
                params.setCryptMode(0);
                break;
            case 2:
                params.setCryptMode(1);
                break;
            case 4:
                params.setCryptMode("AESV2".equals(getCryptFilterMethod(encryptDict)) ? 2 : 1);
                break;
            case 5:
                params.setCryptMode(3);
                break;
            default:
                throw new UnsupportedOperationException("Encryption version " + v);
        }

        final String password = params.getEncodingName();
        if (!isStandardFilter(password == null ? "" : password) && password != null) {
            throw new PdfFileException("The password is not valid.");
        }
    }

    /**
     * Checks the password as user and then as owner password; when it opens the document, the
     * document key derived from it is kept.
     */
    @Override
    public boolean isStandardFilter(final String password) {
        if (userEntry == null || ownerEntry == null) {
            return false;
        }
        final byte[] derived = (revision >= 5) ? authenticateAes(password) : authenticateRc4(password);
        if (derived == null) {
            return false;
        }
        key = derived;
        return true;
    }

    /**
     * Builds the encrypt dictionary for the user password, owner password, permissions and crypt
     * mode of the parameters, and keeps the document key it encrypts with.
     */
    @Override
    public PdfDictionary getParameters() {
        cipher = BlockCipher.lookup("MD5");
        final DecoderParams params = getCryptoParams();
        final ReferenceHolder holder = params.getTrailer();
        final String userPassword = params.getSubtypeName() == null ? "" : params.getSubtypeName();
        String ownerPassword = params.getPassword();
        if (ownerPassword == null || ownerPassword.length() == 0) {
            ownerPassword = userPassword;
        }
        permissions = params.getWidth();
        encryptMetadata = params.isEncryptMetadata();
        documentId = params.getKey() == null ? new byte[0] : params.getKey();

        final PdfDictionary dict = PdfFactory.createDictionary(holder);
        dict.putEntry("Filter", PdfFactory.createPdfName("Standard"));
        int v;
        switch (params.getCryptMode()) {
            case 0:
                v = 1;
                revision = 2;
                keyBits = 40;
                break;
            case 1:
                v = 2;
                revision = 3;
                keyBits = 128;
                break;
            case 2:
                v = 4;
                revision = 4;
                keyBits = 128;
                break;
            case 3:
                v = 5;
                revision = 6;
                keyBits = 256;
                break;
            default:
                throw new IllegalStateException("Unsupported crypto key length.");
        }

        if (revision >= 5) {
            createAesEntries(userPassword, ownerPassword);
            dict.putEntry("OE", new PdfString2(holder, AsciiUtil.escape(ownerKeyEntry), true));
            dict.putEntry("UE", new PdfString2(holder, AsciiUtil.escape(userKeyEntry), true));
            dict.putEntry("Perms", new PdfString2(holder, AsciiUtil.escape(permsEntry), true));
        } else {
            ownerEntry = computeOwnerEntry(userPassword, ownerPassword);
            key = computeKey(userPassword);
            userEntry = computeUserEntry(key);
        }
        dict.putEntry("V", PdfFactory.createNumber(v));
        dict.putEntry("R", PdfFactory.createNumber(revision));
        dict.putEntry("Length", PdfFactory.createNumber(keyBits));
        dict.putEntry("O", new PdfString2(holder, AsciiUtil.escape(ownerEntry), true));
        dict.putEntry("U", new PdfString2(holder, AsciiUtil.escape(userEntry), true));
        dict.putEntry("P", PdfFactory.createNumber(permissions));
        if (v >= 4) {
            final PdfDictionary filter = PdfFactory.createDictionary(holder);
            filter.putEntry("CFM", PdfFactory.createPdfName(v == 4 ? "AESV2" : "AESV3"));
            filter.putEntry("AuthEvent", PdfFactory.createPdfName("DocOpen"));
            filter.putEntry("Length", PdfFactory.createNumber(keyBits / 8));
            final PdfDictionary filters = PdfFactory.createDictionary(holder);
            filters.putEntry("StdCF", filter);
            dict.putEntry("CF", filters);
            dict.putEntry("StmF", PdfFactory.createPdfName("StdCF"));
            dict.putEntry("StrF", PdfFactory.createPdfName("StdCF"));
            if (!encryptMetadata) {
                dict.putEntry("EncryptMetadata", new BoolTag(false));
            }
        }
        return dict;
    }

    // ------------------------------------------------------------------
    // Revisions 2 to 4
    // ------------------------------------------------------------------

    private byte[] authenticateRc4(final String password) {
        // As user password: the U entry it gives must match the stored one.
        byte[] candidate = computeKey(password);
        if (matchesUserEntry(candidate)) {
            return candidate;
        }
        // As owner password: decrypting O gives the user password.
        final byte[] ownerKey = computeOwnerKey(password);
        byte[] userPassword = Arrays.copyOf(ownerEntry, 32);
        if (revision == 2) {
            userPassword = FontFallback.rc4Transform(userPassword, ownerKey);
        } else {
            for (int i = 19; i >= 0; i--) {
                userPassword = FontFallback.rc4Transform(userPassword, xorKey(ownerKey, i));
            }
        }
        candidate = computeKey(padPassword(userPassword));
        return matchesUserEntry(candidate) ? candidate : null;
    }

    private boolean matchesUserEntry(final byte[] candidate) {
        final byte[] computed = computeUserEntry(candidate);
        final int length = (revision == 2) ? 32 : 16;
        if (userEntry.length < length) {
            return false;
        }
        return Arrays.equals(Arrays.copyOf(computed, length), Arrays.copyOf(userEntry, length));
    }

    private byte[] computeKey(final String password) {
        return computeKey(padPassword(password));
    }

    /**
     * The document key from the padded user password, the O entry, P and the document ID.
     */
    private byte[] computeKey(final byte[] paddedPassword) {
        final int length = (revision == 2) ? 5 : keyBits / 8;
        cipher.initialize();
        cipher.transformBlock(paddedPassword, 0, 32, null, 0);
        cipher.transformBlock(ownerEntry, 0, Math.min(32, ownerEntry.length), null, 0);
        final byte[] p = { (byte) permissions, (byte) (permissions >> 8), (byte) (permissions >> 16), (byte) (permissions >> 24) };
        cipher.transformBlock(p, 0, 4, null, 0);
        final byte[] id = (documentId == null) ? new byte[0] : documentId;
        cipher.transformBlock(id, 0, id.length, null, 0);
        if (revision >= 4 && !encryptMetadata) {
            final byte[] noMetadata = { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF };
            cipher.transformBlock(noMetadata, 0, 4, null, 0);
        }
        cipher.transformFinalBlock(new byte[0], 0, 0);
        byte[] hash = cipher.getHash();
        if (revision >= 3) {
            for (int i = 0; i < 50; i++) {
                hash = md5(Arrays.copyOf(hash, length));
            }
        }
        return Arrays.copyOf(hash, length);
    }

    private byte[] computeUserEntry(final byte[] documentKey) {
        if (revision == 2) {
            return FontFallback.rc4Transform(PASSWORD_PADDING, documentKey);
        }
        cipher.initialize();
        cipher.transformBlock(PASSWORD_PADDING, 0, 32, null, 0);
        final byte[] id = (documentId == null) ? new byte[0] : documentId;
        cipher.transformFinalBlock(id, 0, id.length);
        byte[] value = cipher.getHash();
        for (int i = 0; i < 20; i++) {
            value = FontFallback.rc4Transform(value, xorKey(documentKey, i));
        }
        // The last 16 bytes are arbitrary; the padding fills them.
        final byte[] entry = Arrays.copyOf(value, 32);
        System.arraycopy(PASSWORD_PADDING, 0, entry, 16, 16);
        return entry;
    }

    private byte[] computeOwnerKey(final String ownerPassword) {
        final int length = (revision == 2) ? 5 : keyBits / 8;
        byte[] hash = md5(padPassword(ownerPassword));
        if (revision >= 3) {
            for (int i = 0; i < 50; i++) {
                hash = md5(Arrays.copyOf(hash, length));
            }
        }
        return Arrays.copyOf(hash, length);
    }

    private byte[] computeOwnerEntry(final String userPassword, final String ownerPassword) {
        final byte[] ownerKey = computeOwnerKey(ownerPassword);
        byte[] value = FontFallback.rc4Transform(padPassword(userPassword), ownerKey);
        if (revision >= 3) {
            for (int i = 1; i <= 19; i++) {
                value = FontFallback.rc4Transform(value, xorKey(ownerKey, i));
            }
        }
        return value;
    }

    private byte[] md5(final byte[] data) {
        cipher.initialize();
        cipher.transformFinalBlock(data, 0, data.length);
        return cipher.getHash();
    }

    private static byte[] xorKey(final byte[] documentKey, final int value) {
        final byte[] result = new byte[documentKey.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) (documentKey[i] ^ value);
        }
        return result;
    }

    private static byte[] padPassword(final String password) {
        return padPassword(AsciiUtil.toBytes(password == null ? "" : password));
    }

    private static byte[] padPassword(final byte[] password) {
        final byte[] padded = new byte[32];
        final int length = Math.min(32, password.length);
        System.arraycopy(password, 0, padded, 0, length);
        System.arraycopy(PASSWORD_PADDING, 0, padded, length, 32 - length);
        return padded;
    }

    // ------------------------------------------------------------------
    // Revisions 5 and 6
    // ------------------------------------------------------------------

    private byte[] authenticateAes(final String password) {
        final byte[] pwd = utf8Password(password);
        if (userEntry.length < 48 || ownerEntry.length < 48) {
            return null;
        }
        final byte[] u48 = Arrays.copyOf(userEntry, 48);
        if (Arrays.equals(hashAes(pwd, Arrays.copyOfRange(ownerEntry, 32, 40), u48), Arrays.copyOf(ownerEntry, 32))) {
            return aes(false, hashAes(pwd, Arrays.copyOfRange(ownerEntry, 40, 48), u48), ownerKeyEntry, true);
        }
        if (Arrays.equals(hashAes(pwd, Arrays.copyOfRange(userEntry, 32, 40), new byte[0]), Arrays.copyOf(userEntry, 32))) {
            return aes(false, hashAes(pwd, Arrays.copyOfRange(userEntry, 40, 48), new byte[0]), userKeyEntry, true);
        }
        return null;
    }

    private void createAesEntries(final String userPassword, final String ownerPassword) {
        final SecureRandom random = new SecureRandom();
        key = new byte[32];
        random.nextBytes(key);

        final byte[] userSalts = new byte[16];
        random.nextBytes(userSalts);
        final byte[] user = utf8Password(userPassword);
        userEntry = new byte[48];
        System.arraycopy(hashAes(user, Arrays.copyOf(userSalts, 8), new byte[0]), 0, userEntry, 0, 32);
        System.arraycopy(userSalts, 0, userEntry, 32, 16);
        userKeyEntry = aes(true, hashAes(user, Arrays.copyOfRange(userSalts, 8, 16), new byte[0]), key, true);

        final byte[] ownerSalts = new byte[16];
        random.nextBytes(ownerSalts);
        final byte[] owner = utf8Password(ownerPassword);
        ownerEntry = new byte[48];
        System.arraycopy(hashAes(owner, Arrays.copyOf(ownerSalts, 8), userEntry), 0, ownerEntry, 0, 32);
        System.arraycopy(ownerSalts, 0, ownerEntry, 32, 16);
        ownerKeyEntry = aes(true, hashAes(owner, Arrays.copyOfRange(ownerSalts, 8, 16), userEntry), key, true);

        final byte[] perms = new byte[16];
        random.nextBytes(perms);
        for (int i = 0; i < 4; i++) {
            perms[i] = (byte) (permissions >> (8 * i));
            perms[i + 4] = (byte) 0xFF;
        }
        perms[8] = (byte) (encryptMetadata ? 'T' : 'F');
        perms[9] = 'a';
        perms[10] = 'd';
        perms[11] = 'b';
        permsEntry = aes(true, key, perms, false);
    }

    /**
     * The password hash of revision 5 (one SHA-256) or revision 6 (rounds of AES-128 and
     * SHA-256/384/512).
     */
    private byte[] hashAes(final byte[] password, final byte[] salt, final byte[] userKey) {
        byte[] k = BlockCipher.lookup("SHA256").computeHash(concat(password, salt, userKey));
        if (revision < 6) {
            return k;
        }
        int round = 0;
        byte[] e;
        do {
            final byte[] block = concat(password, k, userKey);
            final byte[] k1 = new byte[block.length * 64];
            for (int i = 0; i < 64; i++) {
                System.arraycopy(block, 0, k1, i * block.length, block.length);
            }
            e = aesCbc(Arrays.copyOf(k, 16), Arrays.copyOfRange(k, 16, 32), k1);
            int sum = 0;
            for (int i = 0; i < 16; i++) {
                sum += e[i] & 0xFF;
            }
            switch (sum % 3) {
                case 0:
                    k = BlockCipher.lookup("SHA256").computeHash(e);
                    break;
                case 1:
                    k = BlockCipher.lookup("SHA384").computeHash(e);
                    break;
                default:
                    k = BlockCipher.lookup("SHA512").computeHash(e);
                    break;
            }
            round++;
        } while (round < 64 || (e[e.length - 1] & 0xFF) > round - 32);
        return Arrays.copyOf(k, 32);
    }

    private static byte[] aesCbc(final byte[] aesKey, final byte[] iv, final byte[] data) {
        try {
            final Cipher aes = Cipher.getInstance("AES/CBC/NoPadding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
            return aes.doFinal(data);
        } catch (GeneralSecurityException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * AES-256 without padding, in CBC mode with a zero IV or in ECB mode.
     */
    private static byte[] aes(final boolean encrypt, final byte[] aesKey, final byte[] data, final boolean cbc) {
        if (data == null) {
            return null;
        }
        try {
            final int mode = encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
            final Cipher aes;
            if (cbc) {
                aes = Cipher.getInstance("AES/CBC/NoPadding");
                aes.init(mode, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(new byte[16]));
            } else {
                aes = Cipher.getInstance("AES/ECB/NoPadding");
                aes.init(mode, new SecretKeySpec(aesKey, "AES"));
            }
            return aes.doFinal(data, 0, data.length - data.length % 16);
        } catch (GeneralSecurityException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static byte[] utf8Password(final String password) {
        final byte[] bytes = (password == null ? "" : password).getBytes(StandardCharsets.UTF_8);
        return bytes.length > 127 ? Arrays.copyOf(bytes, 127) : bytes;
    }

    private static byte[] concat(final byte[] a, final byte[] b, final byte[] c) {
        final byte[] result = new byte[a.length + b.length + c.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        System.arraycopy(c, 0, result, a.length + b.length, c.length);
        return result;
    }

    // ------------------------------------------------------------------
    // Encrypt dictionary entries
    // ------------------------------------------------------------------

    private static int getInt(final PdfDictionary dict, final String name, final int defaultValue) {
        final PdfObject value = dict.getObject(name);
        return (value == null || value.asNumber() == null) ? defaultValue : value.asNumber().getIntValue();
    }

    private static byte[] getBytes(final PdfDictionary dict, final String name) {
        final PdfObject value = dict.getObject(name);
        return (value == null || value.asString() == null) ? null : AsciiUtil.toBytes(value.asString().getStringValue());
    }

    private static String getCryptFilterMethod(final PdfDictionary dict) {
        final PdfObject filters = dict.getObject("CF");
        final PdfObject streamFilter = dict.getObject("StmF");
        if (filters == null || streamFilter == null || filters.asDictionary() == null) {
            return null;
        }
        final PdfObject filter = filters.asDictionary().getObject(streamFilter.toString());
        if (filter == null || filter.asDictionary() == null || filter.asDictionary().getObject("CFM") == null) {
            return null;
        }
        return filter.asDictionary().getObject("CFM").toString();
    }
}
