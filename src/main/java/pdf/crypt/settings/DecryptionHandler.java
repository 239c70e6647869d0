package pdf.crypt.settings;

import app.number.value.PdfDictionary;
import app.collect.StringIndex;
import app.array.ByteMath;
import app.array.SystemArray;
import app.arrays.dynamic.SystemStrings;
import app.array.NotImplementedFailure;
import app.array.NullArgumentException;
import app.crypto.tripledes.BlockCipher;
import font.fallback2.FontFallback;
import app.security.pubsec.PubSecHandler;
import app.chart.items.PdfUtil;

// ==========================================
// Decryption Handlers
// ==========================================


/**
 * <p>This is used to store the state of an encrypted document.</p>
 *
 */
public abstract class DecryptionHandler
{
    /**
     * Each name's position here is its case number in createHandler's switch, so keep this order.
     */
    private static final StringIndex FILTER_NAMES =
            new StringIndex("Adobe.APS", "Standard", "Adobe.PubSec");

    /**
     * The document encryption key.
     */
    protected byte[] key;

    protected byte revision;

    protected BlockCipher cipher;

    protected byte[] userEntry;

    protected byte[] ownerEntry;

    protected byte[] userKeyEntry;

    protected byte[] ownerKeyEntry;

    /**
     * Key length in bits; zero or less means the default length.
     */
    protected int keyBits;

    protected byte[] permsEntry;

    protected byte[] documentId;

    protected boolean encryptMetadata = true;
    private final DecoderParams cryptoParams;
    /**
     * This will construct the standard security handler.
     *
     * @param params The settings for decryption.
     */
    protected DecryptionHandler(final DecoderParams params) {
        cryptoParams = params;
    }

    /**
     * This will create a security handler.
     *
     * @param params The settings for decryption.
     * @return The correct security handler for the encrypt dictionary.
     *
     */
    public static DecryptionHandler createHandler(final DecoderParams params) {
        // A missing trailer is rejected. A trailer without an encrypt dictionary still gets the
        // Standard handler below.
        if (params.getTrailer() == null)
            throw new NullArgumentException("trailerable");
        DecryptionHandler handler = null;
        PdfDictionary encryptDict = params.getEncryptDictionary();
        if (encryptDict != null) {
            String filter = encryptDict.getObject("Filter").toString();

            switch (FILTER_NAMES.indexOf(filter)) {
                case 0: { //Adobe.APS
                    handler = new AdobeApsHandler(params);
                    break;
                }
                case 1: { //Standard
                    handler = new RegionSegment(params);
                    break;
                }
                case 2: { //Adobe.PubSec
                    handler = new PubSecHandler(params);
                    break;
                } default: {
                    throw new UnsupportedOperationException(SystemStrings.concat("Filter type ", filter));
                }
            }
        }
        else {

            handler = new RegionSegment(params);
        }
        // Every handler gets its single post-creation call here, before any caller sees it.
        handler.initialize();
        return handler;
    }
    public boolean isStandardFilter(final String s) {
        return false;
    }

    /**
     * This will get the length of the key for the document.
     *
     * @return The key length in bytes, not bits.
     */
    protected final int getDictionary() {

        // Key bytes per crypt mode. Mode 0 gives 5 (40 bits). Mode 1 gives keyBits/8 (128 bits
        // gives 16), or 16 when keyBits is unset.
        switch (cryptoParams.getCryptMode()) {
            case 1: {
                return (this.keyBits > 0) ? (this.keyBits/8) :16;
            }
            case 2: {
                return 16;
            }
            case 3: {
                return 32;
            }
            case 0: {
                return 5;
            }

            default:
                throw new IllegalStateException("Unsupported crypto key length.");
        }
    }

	/**
	 * Called once after the handler has been created.
	 */
	public abstract void initialize();

	/**
	 * This will decrypt some arbitrarily bytes using the state of the security
	 * handler.
	 *
	 * @param data The buffer to the decrypted data.
	 * @param objNum The object number that references this byte[] address
	 * @param gen The generation the number that references the byte[].
	 *
	 */
    public byte[] decryptBytes(final byte[] data, final int objNum, final int gen) {
        byte[] buffer;
        // Mode 3 uses the whole document key. Every other mode derives a key from the object and
        // generation numbers.
        if (cryptoParams.getCryptMode() != 0x3/*AES-256*/) {
            buffer = computeObjectKey(objNum, gen);
        } else buffer = null;

        switch (cryptoParams.getCryptMode()) {
            // Modes 0 and 1 share one RC4 transform, the same call that encryptBytes makes.
            case 0x0:
            case 0x1: return FontFallback.rc4Transform(data, buffer);
            case 0x2: return PdfUtil.decryptWithIv(data, buffer, true);
            case 0x3: return PdfUtil.decryptWithIv(data, this.key, true);
        }
        throw new NotImplementedFailure("Unknown security algorithm");
    }
    public byte[] encryptBytes(final byte[] data, final int objNum, final int gen) {
        byte[] buffer;
        if (cryptoParams.getCryptMode() != 0x3/*AES-256*/) {
            buffer = computeObjectKey(objNum, gen);
        } else buffer = null;

        switch (cryptoParams.getCryptMode()) {
            case 0x0:
            case 0x1: return FontFallback.rc4Transform(data, buffer);
            case 0x2: return PdfUtil.encryptWithRandomIv(data, buffer);
            case 0x3: return PdfUtil.encryptWithRandomIv(data, this.key);
        }
        throw new NotImplementedFailure("Unknown security algorithm");
    }

    /**
     * This will return the parameters dictionary of the handler.
     *
     * @return The parameters dictionary.
     */
    public abstract PdfDictionary getParameters();

    /**
     * This will compute the decryption key for the current object.
     *
     * @param objNum The data object number.
     * @param gen The data generation number.
     *
     * @return The byte array to the computation.
     */
    protected byte[] computeObjectKey(final int objNum, final int gen) {
        byte[] key = this.key;
        int length;
        // These lengths must match getDictionary. Mode 3 never reaches here from decryptBytes or
        // encryptBytes, and would copy nothing.
        switch (cryptoParams.getCryptMode()) {
            case 0x0:length = 5; break;
            case 0x1:length = (this.keyBits > 0) ? (this.keyBits/8) : 16; break;
            case 0x2:
                length = 16;
                break;
            default:length=0;
        }
        byte[] newKey = new byte[length];
        SystemArray.copy(SystemArray.asVector(key), SystemArray.asVector(newKey), length);

        // Low three bytes of the object number, then low two of the generation, least significant
        // first. Object 0x012345 with generation 2 gives 45 23 01 02 00.
        byte[] objStr = {
                (byte) objNum,
                (byte) (objNum >> 8),
                (byte) (objNum >> 16),
                (byte) gen,
                (byte) (gen >> 8) };
        // The subclass must set cipher before any per-object key is computed.
        cipher.initialize();
        cipher.transformBlock(newKey, 0, SystemArray.asVector(newKey).getLength(), newKey,0);
        switch (cryptoParams.getCryptMode()) {
            case 0x0:
            case 0x1:
                cipher.transformFinalBlock(objStr, 0, SystemArray.asVector(objStr).getLength());
                break;
            case 0x2:
                cipher.transformBlock(objStr, 0, SystemArray.asVector(objStr).getLength(), objStr,0);
                // Only mode 2 feeds these four bytes after the object bytes.
                byte[] salt = { (byte)'s', (byte)'A', (byte)'l', (byte)'T' };
                cipher.transformFinalBlock(salt, 0, SystemArray.asVector(salt).getLength());
                break;
        }

        // Key length plus the five object bytes, capped at 16. A 5-byte key gives 10 and a 16-byte
        // key gives 16.
        byte[] result = new byte[ByteMath.min(SystemArray.asVector(newKey).getLength()+5, 16)];

        SystemArray.copy(SystemArray.asVector(cipher.getHash()), SystemArray.asVector(result), SystemArray.asVector(result).getLength());
        return result;
    }

    public final DecoderParams getCryptoParams() {
        return cryptoParams;
    }

};
