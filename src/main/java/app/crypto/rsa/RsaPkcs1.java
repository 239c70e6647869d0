/*
 * Builds PKCS#1 v1.5 blocks the length of the key in bytes, strips their leading zero bytes, and
 * passes them to the key's raw public or private operation. It then left-pads the result back to
 * key length. Encryption uses random non-zero padding after block type 2. Signing and strict
 * verification share encodeDigestInfo, so a signature passes only if its decrypted block equals a
 * freshly built one.
 */
package app.crypto.rsa;

import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.PrimitiveArrays;
import app.crypto.cipher.CryptoFactory;
import app.crypto.cipher.HashAlgorithm;
import app.crypto.cipher.RSAKey;
import app.crypto.cipher.RandomSource;
import security.cryptography.CryptographicException;

/**
 * PKCS#1 v1.5 RSA encryption and signing, built on raw key operations. Signing
 * with hash uses DigestInfo padding; verification supports both strict and
 * lenient parsing.
 */
public final class RsaPkcs1 {

    /**
     * Runs the key's public operation with no padding; rawPublic does the same.
     */
    public static byte[] rawEncrypt(RSAKey key, byte[] data) {
        return key.publicOp(data);
    }

    /**
     * Runs the key's private operation with no padding; signPkcs1 applies it to a block that is
     * already padded.
     */
    public static byte[] rawPrivate(RSAKey key, byte[] data) {
        return key.privateOp(data);
    }

    // Drops leading zero bytes, always keeping at least the last byte.
    public static byte[] trimLeadingZeros(byte[] data) {
        int i = 0;
        // Stops at the first non-zero byte or at the last index, so {0,0,5} becomes {5} and {0,0}
        // becomes {0}. An empty array throws ArrayIndexOutOfBoundsException because data[0] is
        // read first.
        while (data[i] == 0 && i + 1 < data.length) {
            i++;
        }
        // With no leading zero the same array is returned, not a copy.
        if (i > 0) {
            byte[] dest = new byte[data.length - i];
            PrimitiveArrays.copyElements(DynamicArray.wrap(data), i,
                    DynamicArray.wrap(dest), 0, data.length - i);
            data = dest;
        }
        return data;
    }

    /**
     * Copies data into the right end of a zeroed array of the given length, so {7,9} padded to 4
     * becomes {0,0,7,9}; data must be no longer than length.
     */
    public static byte[] leftPad(byte[] data, int length) {
        byte[] dest = new byte[length];
        PrimitiveArrays.copyElements(DynamicArray.wrap(data), 0,
                DynamicArray.wrap(dest), dest.length - data.length,
                data.length);
        return dest;
    }

    /**
     * Apply PKCS#1 padding for encryption.
     */
    public static byte[] encryptPkcs1(RSAKey key, RandomSource rng,
            byte[] inputData) {
        // Key size is floored to whole bytes. The 11-byte reserve covers the two header bytes, the
        // zero separator and at least eight padding bytes.
        int size = key.getKeySizeBits() / 8;
        if (inputData.length > (size - 11)) {
            throw new CryptographicException("message too long");
        }
        // Because of the length check, size - length - 3 is always at least 8, so Math.max never
        // raises it here.
        int padLen = Math.max(8, size - inputData.length - 3);
        byte[] padding = new byte[padLen];
        // Padding must be non-zero because the first zero after the header marks where the message
        // starts.
        rng.fillNonZeroBytes(padding);
        byte[] input = new byte[size];
        // Byte 0 stays 0, byte 1 is the block type, and padding fills indices 2 to padLen+1. For
        // size 128 and 20 data bytes, padLen is 105, padding ends at index 106, index 107 stays 0
        // as the separator, and the data fills 108 to 127.
        input[1] = 2;
        PrimitiveArrays.copyElements(DynamicArray.wrap(padding), 0,
                DynamicArray.wrap(input), 2, padding.length);
        PrimitiveArrays.copyElements(DynamicArray.wrap(inputData), 0,
                DynamicArray.wrap(input), size - inputData.length,
                inputData.length);
        // The leading zero is trimmed before the raw operation and the output is padded back to
        // size, so the ciphertext is always exactly size bytes.
        return leftPad(rawEncrypt(key, trimLeadingZeros(input)), size);
    }

    /**
     * Convert a hash to PKCS#1 DigestInfo and apply padding.
     */
    public static byte[] encodeDigestInfo(HashAlgorithm hash, byte[] hashval,
            int keySize) {
        // getHashSize is in bits, so a 256-bit hash needs a 32-byte hashval.
        if (hashval.length != hash.getHashSize() >> 3) {
            throw new CryptographicException("bad hash length for "
                    + hash.toString());
        }
        // With a known OID, the hash is wrapped in a DER SEQUENCE that holds an
        // AlgorithmIdentifier (the OID plus NULL) and an OCTET STRING. Without one, the bare hash
        // is padded.
        String oid = CryptoFactory.lookupOid(hash.toString());
        byte[] result;
        if (oid != null) {
            Asn1Object algid = new Asn1Object((byte) 0x30);
            algid.addChild(new Asn1Object(CryptoFactory.encodeOid(oid)));
            algid.addChild(new Asn1Object((byte) 0x05));
            Asn1Object digest = new Asn1Object((byte) 0x04, hashval);
            Asn1Object digestInfo = new Asn1Object((byte) 0x30);
            digestInfo.addChild(algid);
            digestInfo.addChild(digest);
            result = digestInfo.encode();
        } else {
            result = hashval;
        }
        // Writes the hash into the last hashval.length bytes of result; when there is no OID,
        // result is hashval itself.
        PrimitiveArrays.copyElements(DynamicArray.wrap(hashval), 0,
                DynamicArray.wrap(result), result.length - hashval.length,
                hashval.length);
        // Type 1 block: 0, 1, padLen bytes of 0xff, a 0 separator, then result. With keySize 128
        // and a 35-byte result, padLen is 90 and the block is 128 bytes. If keySize leaves fewer
        // than eight padding bytes, padLen stays 8 and the block grows longer than keySize.
        int padLen = Math.max(8, keySize - result.length - 3);
        byte[] padded = new byte[padLen + result.length + 3];
        padded[1] = 1;
        for (int i = 2; i < 2 + padLen; i++) {
            padded[i] = (byte) 0xff;
        }
        PrimitiveArrays.copyElements(DynamicArray.wrap(result), 0,
                DynamicArray.wrap(padded), 3 + padLen, result.length);
        return padded;
    }

    public static byte[] signPkcs1(RSAKey key, HashAlgorithm hash,
            byte[] hashData) {
        // Pads to the key's byte length, drops the leading zero, applies the private operation,
        // then left-pads so every signature has size bytes.
        int size = key.getKeySizeBits() >> 3;
        return leftPad(
                rawPrivate(key,
                        trimLeadingZeros(encodeDigestInfo(hash, hashData,
                                size))),
                size);
    }

    public static boolean verify(RSAKey key, HashAlgorithm hash,
            byte[] hashData, byte[] signature) {
        // Strict check only, so the bare-hash form without DigestInfo is rejected.
        return verifySignature(key, hash, hashData, signature, false);
    }

    public static boolean verifySignature(RSAKey key, HashAlgorithm hash,
            byte[] hashData, byte[] signature, boolean allowShort) {
        int size = key.getKeySizeBits() >> 3;
        // Leading zeros lost in trimming or in the raw operation are restored by leftPad, so the
        // comparison sees a full size-byte block.
        byte[] decrypted = rawPublic(key, trimLeadingZeros(signature));
        decrypted = leftPad(decrypted, size);
        byte[] expected =
                encodeDigestInfo(hash, hashData, size);
        // The recovered block must match the expected encoding byte for byte, length included.
        boolean result = arraysEqual(expected, decrypted);
        // Accepts 0, 1, then 0xff bytes, a 0, then the bare hash. For size 128 and a 20-byte hash,
        // indices 2 to 106 must be 0xff, index 107 must be 0, and indices 108 to 127 must equal
        // hashData.
        if (!result && allowShort) {
            if (decrypted[0] != 0 || decrypted[1] != 1) {
                return false;
            }
            int i = 2;
            while (i < decrypted.length - hashData.length - 1) {
                if ((decrypted[i] & 0xff) != 0xff) {
                    return false;
                }
                i++;
            }
            // The loop leaves i at length - hash length - 1; the post-increment moves it to the
            // first hash byte.
            if (decrypted[i++] != 0) {
                return false;
            }
            byte[] testHash = new byte[hashData.length];
            PrimitiveArrays.copyElements(DynamicArray.wrap(decrypted), i,
                    DynamicArray.wrap(testHash), 0,
                    testHash.length);
            result = arraysEqual(testHash, hashData);
        }
        return result;
    }

    public static byte[] rawPublic(RSAKey key, byte[] inputData) {
        return key.publicOp(inputData);
    }

    /**
     * Returns false on a length mismatch or at the first differing byte; two empty arrays compare
     * equal.
     */
    private static boolean arraysEqual(byte[] a, byte[] b) {
        boolean eq = a.length == b.length;
        if (eq) {
            for (int i = 0; i < a.length; i++) {
                if (a[i] != b[i]) {
                    return false;
                }
            }
        }
        return eq;
    }

    private static byte[] digestInfoSha1 = new byte[] { (byte) -38, 57,
            (byte) -93, (byte) -18, 94, 107, 75, 13, 50, 85, (byte) -65,
            (byte) -17, (byte) -107, 96, 24, (byte) -112, (byte) -81,
            (byte) -40, 7,
            9 };
    private static byte[] digestInfoSha256 = new byte[] { (byte) -29,
            (byte) -80, (byte) -60, 66, (byte) -104, (byte) -4, 28, 20,
            (byte) -102, (byte) -5, (byte) -12, (byte) -56, (byte) -103,
            111, (byte) -71, 36, 39, (byte) -82, 65, (byte) -28, 100,
            (byte) -101, (byte) -109, 76, (byte) -92, (byte) -107,
            (byte) -103, 27, 120, 82, (byte) -72, 85 };
    private static byte[] digestInfoSha384 = new byte[] { 56, (byte) -80,
            96, (byte) -89, 81, (byte) -84, (byte) -106, 56, 76, (byte) -39,
            50, 126, (byte) -79, (byte) -79, (byte) -29, 106, 33,
            (byte) -3, (byte) -73, 17, 20, (byte) -66, 7, 67, 76,
            12, (byte) -57, (byte) -65, 99, (byte) -10, (byte) -31,
            (byte) -38, 39, 78, (byte) -34, (byte) -65, (byte) -25,
            111, 101, (byte) -5, (byte) -43, 26, (byte) -46,
            (byte) -15, 72, (byte) -104, (byte) -71, 91 };
    private static byte[] digestInfoSha512 = new byte[] { (byte) -49,
            (byte) -125, (byte) -31, 53, 126, (byte) -17, (byte) -72,
            (byte) -67, (byte) -15, 84, 40, 80, (byte) -42, 109,
            (byte) -128, 7, (byte) -42, 32, (byte) -28, 5, 11, 87,
            21, (byte) -36, (byte) -125, (byte) -12, (byte) -87, 33,
            (byte) -45, 108, (byte) -23, (byte) -50, 71, (byte) -48,
            (byte) -47, 60, 93, (byte) -123, (byte) -14, (byte) -80,
            (byte) -1, (byte) -125, 24, (byte) -46, (byte) -121, 126,
            (byte) -20, 47, 99, (byte) -71, 49, (byte) -67, 71, 65,
            122, (byte) -127, (byte) -91, 56, 50, 122, (byte) -7, 39,
            (byte) -38, 62 };
}
