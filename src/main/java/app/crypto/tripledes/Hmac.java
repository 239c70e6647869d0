package app.crypto.tripledes;

import app.array.ArrayUtils2;
import crypto.digest.asn1.FrameFlags;

/**
 * Represents the abstract class from which all implementations of the Hash-based Message Authentication Code (HMAC)
 * algorithm must derive.
 */

public abstract class Hmac extends SecretKeyBase {
    private BlockCipher digest;

    private FrameFlags innerEngine;

    private String algorithmName;

    private int blockSize;

    private boolean ready = false;

    /**
     * Initializes a new instance of the Hmac class.
     */

    protected Hmac() {
        blockSize = 64;
    }

    /**
     * Creates an instance of the default implementation of a hash-based message authentication code
     * (HMAC).
     *
     * @return An instance of the default implementation of HMAC.
     */
    public static Hmac getDefault() {
        return getInstance("System.Security.Cryptography.HMAC");
    }

    /**
     * Creates an instance of the specified implementation of a hash-based message authentication code
     * (HMAC).
     *
     * @param algName The name of the implementation of HMAC to use.
     * @return An instance of the specified implementation of HMAC.
     */
    public static Hmac getInstance(String algName) {
        return (Hmac) CryptoConfig.createFromName(algName);
    }

    // Pads the key to the block size, XORing every key byte with the pad value.
    private byte[] xorPad(byte[] key, byte v) {
        // The key must not be longer than blockSize or the first loop overruns the array; setKey
        // hashes longer keys. Example: blockSize 64 and a 20-byte key give 20 XORed bytes followed
        // by 44 bytes equal to v.
        byte[] array = new byte[blockSize];
        for (int i = 0; i < key.length; i++) {
            array[i] = (byte) ((key[i] & 0xFF) ^ (v & 0xFF));
        }
        for (int i = key.length; i < blockSize; i++) {
            array[i] = v;
        }
        return array;
    }

    private FrameFlags getEngine() {
        if (innerEngine == null) {
            // Built once and then kept, so the block size in force at first use is the one it
            // gets. The default 64 gives 64 >> 3 = 8.
            innerEngine = new FrameFlags(digest, blockSize >> 3);
        }
        return innerEngine;
    }

    public void setAlgorithmName(String algName) {
        algorithmName = algName;
        digest = BlockCipher.lookup(algName);
    }

    @Override
    protected final void disposeCore(boolean disposing) {
        super.disposeCore(disposing);
    }

    @Override
    protected final void update(byte[] rgb, int offset, int cb) {
        // State 0 means no data has arrived since the last doFinal, so the first update of a
        // message re-seeds with the inner pad.
        if (state == 0) {
            reset();
            state = 1;
        }

        getEngine().update(rgb, offset, cb);
    }

    @Override
    public byte[] getKey() {
        // Returns a copy, so callers cannot change the stored key.
        return super.getKey().clone();
    }

    @Override
    protected final byte[] doFinal() {
        // Resets state so the next updateBlock starts a fresh message through reset.
        state = 0;
        getEngine().finish();
        byte[] rgb = digest.computeHash();
        byte[] key = getKey();
        // Outer pass: the result is H((K ^ 0x5c pad) || inner hash), where the inner hash covered
        // the 0x36 pad and then the message.
        byte[] array = xorPad(key, (byte) 0x5c);
        digest.reset();
        digest.transformBlock(array, 0, array.length, array, 0);
        digest.update(rgb, 0, rgb.length);
        byte[] rgbRes = digest.computeHash();
        digest.reset();
        // Wipes the padded key and the inner hash once the result is computed.
        ArrayUtils2.clear(array, 0, array.length);
        ArrayUtils2.clear(rgb, 0, rgb.length);
        return rgbRes;
    }

    protected final void setBlockSize(int value) {
        blockSize = value;
    }

    @Override
    public void reset() {
        state = 0;
        getEngine().start();
        byte[] key = getKey();
        byte[] array = xorPad(key, (byte) 0x36);
        digest.reset();
        getEngine().absorb(array);
        ArrayUtils2.clear(array, 0, array.length);
    }

    @Override
    public void setKey(byte[] value) {
        // Keys longer than the block are replaced by their hash, so xorPad always fits.
        if (value != null && value.length > blockSize) {
            super.setKey(digest.hash(value));
        } else {
            super.setKey(value.clone());
        }
    }
}
