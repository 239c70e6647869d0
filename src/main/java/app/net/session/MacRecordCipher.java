/*
 * Derives session key material and computes record MACs for a session context. initKey
 * concatenates three deriveKey outputs, each built over the secret and the client random, into the
 * session key. reset then expands that session key with the server random into a key block of
 * getMacLength bytes and splits it, in a fixed order, into MAC keys and further per-direction
 * values on the context. encrypt and decrypt do not transform the fragment; each returns a
 * nested-hash MAC over the key, a pad, an 11-byte sequence header and the fragment, using the keys
 * that reset stored.
 */
package app.net.session;

import app.arrays.dynamic.CharUnicodeUtil;
import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.SystemStrings;
import app.crypto.cipher.DigestAlgorithm;
import app.crypto.cipher.HashAlgorithm;
import app.crypto.cipher.SHA1;
import app.dex.util.access.TypeUtil;
import encoding.charset.CodePage;

final class MacRecordCipher extends RecordCipher {
    /**
     * Reused by every encrypt and decrypt call; each call overwrites all 11 bytes before hashing
     * it.
     */
    private byte[] sequenceBuffer;
    private byte[] innerPad;
    private byte[] outerPad;

    public MacRecordCipher(short code, String name, int cipherType, int hashType, int exchangeType, boolean exportable, boolean blockMode, byte keySize, byte expandedKeySize, short effectiveBits, byte ivSize, byte blockSize) {
        super(code, name, cipherType, hashType, exchangeType, exportable, blockMode, keySize, expandedKeySize, effectiveBits, ivSize, blockSize);
        // The pad is 48 bytes when hashType is 0 and 40 bytes otherwise, so innerPad and outerPad
        // always have the same length.
        int padLength;
        if (hashType == 0)
            padLength = 48;
        else
            padLength = 40;
        this.innerPad = new byte[padLength];
        this.outerPad = new byte[padLength];
        // 0x36 and 0x5C pad bytes for the inner and outer MAC hash
        for (int i = 0; i < padLength; i++) {
            this.innerPad[i] = 54;
            this.outerPad[i] = 92;
        }
    }

    // SHA-1 over label, secret and random, then MD5 over the secret and that digest
    private static byte[] deriveKey(byte[] data, String label, byte[] random) {
        HashAlgorithm mdHash = app.crypto.cipher.DigestAlgorithm.createMd5();
        HashAlgorithm shaHash = SHA1.create();
        DataStream accumulator = new DataStream();
        accumulator.writeBytes(CodePage.getASCII().encodeString(label));
        accumulator.writeBytes(data);
        accumulator.writeBytes(random);
        byte[] shaDigest = shaHash.computeHash(accumulator.toByteArray(), 0,
                TypeUtil.convert(Long.valueOf(accumulator.getLength()), 11));
        // The accumulator is cleared between the two hashes, so the MD5 input holds only the data
        // and the SHA-1 digest, not the label or random.
        accumulator.reset();
        accumulator.writeBytes(data);
        accumulator.writeBytes(shaDigest);
        byte[] result = mdHash.computeHash(accumulator.toByteArray(), 0,
                TypeUtil.convert(Long.valueOf(accumulator.getLength()), 11));
        accumulator.reset();
        return result;
    }

    @Override
    public final void initKey(byte[] secret) {
        // The three blocks are appended in label order, so with 16-byte MD5 outputs the session
        // key is 48 bytes.
        DataStream accumulator = new DataStream();
        accumulator.writeBytes(deriveKey(secret, "A", this.getContext().getClientRandom()));
        accumulator.writeBytes(deriveKey(secret, "BB", this.getContext().getClientRandom()));
        accumulator.writeBytes(deriveKey(secret, "CCC", this.getContext().getClientRandom()));
        this.getContext().setSessionKey(accumulator.toByteArray());
    }

    @Override
    public final void reset() {
        DataStream accumulator = new DataStream();
        char letter = 'A';
        int iteration = 1;
        // Each pass appends one deriveKey block; the last block is cut so the total is exactly
        // getMacLength. For example, with 16-byte blocks and a MAC length of 40, the passes add
        // 16, 16 and then only 8 bytes.
        while (accumulator.getLength() < (long) this.getMacLength()) {
            // Label repeats the current letter once per iteration: "A", "BB", "CCC", ...
            String label = SystemStrings.EMPTY;
            for (int i = 0; i < iteration; i++)
                label = SystemStrings.concatStrings(label, CharUnicodeUtil.charToString(letter));
            byte[] data = deriveKey(this.getContext().getSessionKey(), label.toString(),
                    this.getContext().getServerRandom());
            accumulator.write(data, 0,
                    accumulator.getLength() + (long) data.length > (long) this.getMacLength() ?
                    (int) ((long) this.getMacLength() -
                            TypeUtil.convert(Long.valueOf(accumulator.getLength()), 11)) :
                    data.length);
            letter++;
            iteration++;
        }
        DataStream keyBlock = new DataStream(accumulator.toByteArray());
        // The key block is read front to back, so the order of these reads fixes which bytes each
        // value receives: client MAC key, server MAC key, then two fields of getFirstByte bytes
        // each.
        this.getContext().getPendingState().setClientMacKey(keyBlock.readBytes(this.computeMacLength()));
        this.getContext().getPendingState().setServerMacKey(keyBlock.readBytes(this.computeMacLength()));
        this.getContext().setHandshakeHash(keyBlock.readBytes(TypeUtil.convert(
                Byte.valueOf(this.getFirstByte()), 6)));
        this.getContext().setCertificateBytes(keyBlock.readBytes(TypeUtil.convert(
                Byte.valueOf(this.getFirstByte()), 6)));
        // Without an explicit nonce, the last two fields come straight from the key block, or are
        // empty when the third byte is 0.
        if (!this.isExplicitNonce()) {
            if (TypeUtil.convert(Byte.valueOf(this.getThirdByte()), 6) != 0) {
                this.getContext().setPreMasterSecret(keyBlock.readBytes(
                        TypeUtil.convert(Byte.valueOf(this.getThirdByte()), 6)));
                this.getContext().setServerMacKeyBytes(keyBlock.readBytes(
                        TypeUtil.convert(Byte.valueOf(this.getThirdByte()), 6)));
            } else {
                this.getContext().setPreMasterSecret(RecordCipher.EMPTY_BYTES);
                this.getContext().setServerMacKeyBytes(RecordCipher.EMPTY_BYTES);
            }
        } else {
            HashAlgorithm mdHash = DigestAlgorithm.createMd5();
            // getHashSize is in bits, so shifting by 3 gives the digest length in bytes; this
            // array only takes the transformBlock output.
            byte[] data = new byte[mdHash.getHashSize() >> 3];
            mdHash.transformBlock(this.getContext().getHandshakeHash(), 0,
                    this.getContext().getHandshakeHash().length, data, 0);
            mdHash.transformFinalBlock(this.getContext().getClientRandom(), 0,
                    this.getContext().getClientRandom().length);
            // The MD5 of the first field plus the client random is cut to getSecondByte bytes and
            // becomes the client-side value.
            byte[] clientKey = new byte[this.getSecondByte()];
            app.arrays.dynamic.PrimitiveArrays.copyElements(
                    DynamicArray.wrap(mdHash.getHash()), 0, DynamicArray.wrap(clientKey), 0,
                    TypeUtil.convert(Byte.valueOf(this.getSecondByte()), 6));
            mdHash.reset();
            mdHash.transformBlock(this.getContext().getCertificateBytes(), 0,
                    this.getContext().getCertificateBytes().length, data, 0);
            mdHash.transformFinalBlock(this.getContext().getServerRandom(), 0,
                    this.getContext().getServerRandom().length);
            byte[] serverKey = new byte[this.getSecondByte()];
            app.arrays.dynamic.PrimitiveArrays.copyElements(
                    DynamicArray.wrap(mdHash.getHash()), 0, DynamicArray.wrap(serverKey), 0,
                    TypeUtil.convert(Byte.valueOf(this.getSecondByte()), 6));
            // These replace the two raw key-block fields read above, so later readers of the
            // context see the hashed, shortened values.
            this.getContext().setHandshakeHash(clientKey);
            this.getContext().setCertificateBytes(serverKey);
            // With a positive third byte, MD5 digests of the client and server randoms, each cut
            // to that many bytes, fill the last two fields instead of key-block bytes.
            if (TypeUtil.convert(Byte.valueOf(this.getThirdByte()), 6) > 0) {
                mdHash.reset();
                byte[] clientHash = mdHash.computeHash(this.getContext().getClientRandom(), 0,
                        this.getContext().getClientRandom().length);
                this.getContext().setPreMasterSecret(new byte[this.getThirdByte()]);
                app.arrays.dynamic.PrimitiveArrays.copyElements(
                        app.arrays.dynamic.DynamicArray.wrap(clientHash), 0,
                        DynamicArray.wrap(this.getContext().getPreMasterSecret()), 0,
                        TypeUtil.convert(Byte.valueOf(this.getThirdByte()), 6));
                mdHash.reset();
                byte[] serverHash = mdHash.computeHash(this.getContext().getServerRandom(), 0,
                        this.getContext().getServerRandom().length);
                // A new array of the third byte's size is set here, and the server-random digest
                // is then copied into the array that getMacKey returns.
                this.getContext().setServerMacKeyBytes(new byte[this.getThirdByte()]);
                app.arrays.dynamic.PrimitiveArrays.copyElements(
                        app.arrays.dynamic.DynamicArray.wrap(serverHash), 0,
                        DynamicArray.wrap(this.getContext().getMacKey()), 0,
                        TypeUtil.convert(Byte.valueOf(this.getThirdByte()), 6));
            } else {
                this.getContext().setPreMasterSecret(RecordCipher.EMPTY_BYTES);
                this.getContext().setServerMacKeyBytes(RecordCipher.EMPTY_BYTES);
            }
        }
        // Runs only after every context field has been set, so the session is stored with the
        // complete derived values; the streams are cleared afterwards.
        SessionCache.useSession(this.getContext());
        keyBlock.reset();
        accumulator.reset();
    }

    @Override
    public final byte[] encrypt(byte type, byte[] fragment) {
        // Uses the client MAC key from the active state; decrypt mirrors this with the server MAC
        // key from the read state.
        HashAlgorithm mac = this.createMacEngine();
        byte[] macKey = this.getContext().getActiveState().getClientMacKey();
        mac.transformBlock(macKey, 0, macKey.length, macKey, 0);
        mac.transformBlock(this.innerPad, 0, this.innerPad.length, this.innerPad, 0);
        if (this.sequenceBuffer == null) this.sequenceBuffer = new byte[11];
        // A SessionRecord context takes the read sequence here and the plain sequence number in
        // decrypt; other contexts take the reverse.
        if (TypeUtil.isInstance(this.getContext(), app.net.session.SessionRecord.class))
            putLong(this.sequenceBuffer, 0, this.getContext().getReadSequence());
        else
            putLong(this.sequenceBuffer, 0, this.getContext().getSequenceNumber());
        // The header is laid out as the sequence at offset 0, the record type at offset 8 and the
        // fragment length at offsets 9 and 10.
        this.sequenceBuffer[8] = type;
        putShort(this.sequenceBuffer, 9, TypeUtil.truncate(fragment.length, 9));
        mac.transformBlock(this.sequenceBuffer, 0, this.sequenceBuffer.length, this.sequenceBuffer, 0);
        mac.transformBlock(fragment, 0, fragment.length, fragment, 0);
        // Finishes the inner hash
        mac.transformFinalBlock(RecordCipher.EMPTY_BYTES, 0, 0);
        byte[] hash = mac.getHash();
        // Reset clears the inner-hash state so the outer hash starts fresh; the inner digest has
        // already been copied out into hash.
        mac.reset();
        mac.transformBlock(macKey, 0, macKey.length, macKey, 0);
        mac.transformBlock(this.outerPad, 0, this.outerPad.length, this.outerPad, 0);
        mac.transformBlock(hash, 0, hash.length, hash, 0);
        // Finishes the outer hash
        mac.transformFinalBlock(RecordCipher.EMPTY_BYTES, 0, 0);
        return mac.getHash();
    }

    @Override
    public final byte[] decrypt(byte type, byte[] fragment) {
        HashAlgorithm mac = this.createMacEngine();
        byte[] macKey = this.getContext().getReadState().getServerMacKey();
        mac.transformBlock(macKey, 0, macKey.length, macKey, 0);
        mac.transformBlock(this.innerPad, 0, this.innerPad.length, this.innerPad, 0);
        if (this.sequenceBuffer == null) this.sequenceBuffer = new byte[11];
        // These two branches are swapped relative to encrypt.
        if (TypeUtil.isInstance(this.getContext(), app.net.session.SessionRecord.class))
            putLong(this.sequenceBuffer, 0, this.getContext().getSequenceNumber());
        else
            putLong(this.sequenceBuffer, 0, this.getContext().getReadSequence());
        this.sequenceBuffer[8] = type;
        putShort(this.sequenceBuffer, 9, TypeUtil.truncate(fragment.length, 9));
        mac.transformBlock(this.sequenceBuffer, 0, this.sequenceBuffer.length, this.sequenceBuffer, 0);
        mac.transformBlock(fragment, 0, fragment.length, fragment, 0);
        // Finishes the inner hash
        mac.transformFinalBlock(RecordCipher.EMPTY_BYTES, 0, 0);
        byte[] hash = mac.getHash();
        mac.reset();
        mac.transformBlock(macKey, 0, macKey.length, macKey, 0);
        mac.transformBlock(this.outerPad, 0, this.outerPad.length, this.outerPad, 0);
        mac.transformBlock(hash, 0, hash.length, hash, 0);
        // Finishes the outer hash
        mac.transformFinalBlock(RecordCipher.EMPTY_BYTES, 0, 0);
        // Returns only the MAC; the caller gets the outer digest and the fragment itself is left
        // as it was.
        return mac.getHash();
    }
}
