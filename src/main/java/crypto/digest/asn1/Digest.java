package crypto.digest.asn1;

import app.crypto.tripledes.BlockCipher;
import app.crypto.tripledes.CryptoException;
import app.crypto.tripledes.RsaAlgorithm;
import java.security.NoSuchAlgorithmException;

/**
 * The TLS 1.0 handshake hash: the MD5 digest followed by the SHA-1 digest of the same data (36
 * bytes), signed and verified with RSA in PKCS #1 block type 1 without a DigestInfo.
 */
public class Digest extends BlockCipher
{
        private final java.security.MessageDigest md5;

        private final java.security.MessageDigest sha1;

        public Digest()
        {
                hashSize = 288;
                try
                {
                        md5 = java.security.MessageDigest.getInstance("MD5");
                        sha1 = java.security.MessageDigest.getInstance("SHA-1");
                }
                catch (NoSuchAlgorithmException e)
                {
                        throw new CryptoException(e.getMessage());
                }
        }

        @Override
        protected void update(byte[] data, int offset, int length)
        {
                md5.update(data, offset, length);
                sha1.update(data, offset, length);
        }

        /**
         * Adds the bytes to the data hashed; sign and verify finish the hash.
         */
        public void update(byte[] data)
        {
                transformBlock(data, 0, data.length, null, 0);
        }

        @Override
        protected byte[] doFinal()
        {
                byte[] md5Hash = md5.digest();
                byte[] sha1Hash = sha1.digest();
                byte[] hash = new byte[md5Hash.length + sha1Hash.length];
                System.arraycopy(md5Hash, 0, hash, 0, md5Hash.length);
                System.arraycopy(sha1Hash, 0, hash, md5Hash.length, sha1Hash.length);
                return hash;
        }

        @Override
        public void reset()
        {
                md5.reset();
                sha1.reset();
        }

        // 00 01 FF .. FF 00 hash, as long as the key's modulus
        private static byte[] encodeBlock(byte[] hash, int size)
        {
                if (size < hash.length + 11)
                        throw new CryptoException("The key is too short for the handshake hash.");
                byte[] block = new byte[size];
                block[1] = 1;
                for (int i = 2; i < size - hash.length - 1; i++)
                        block[i] = (byte) 0xFF;
                System.arraycopy(hash, 0, block, size - hash.length, hash.length);
                return block;
        }

        private static byte[] leftPad(byte[] value, int size)
        {
                if (value.length == size)
                        return value;
                byte[] padded = new byte[size];
                if (value.length > size)
                {
                        // a leading zero byte of a big-endian value may come in front
                        System.arraycopy(value, value.length - size, padded, 0, size);
                }
                else
                {
                        System.arraycopy(value, 0, padded, size - value.length, value.length);
                }
                return padded;
        }

        /**
         * Signs the hash with the private key.
         */
        public byte[] sign(RsaAlgorithm key)
        {
                if (key == null)
                        throw new CryptoException("No RSA key specified");
                int size = (key.getKeySize() + 7) >> 3;
                return leftPad(key.decryptValue(encodeBlock(getHash(), size)), size);
        }

        /**
         * Tells whether signature is the signature of the hash under the public key.
         */
        public boolean verify(RsaAlgorithm key, byte[] signature)
        {
                if (key == null)
                        throw new CryptoException("No RSA key specified");
                if (signature == null)
                        return false;
                int size = (key.getKeySize() + 7) >> 3;
                byte[] expected = encodeBlock(getHash(), size);
                byte[] decoded = leftPad(key.encryptValue(signature), size);
                return java.security.MessageDigest.isEqual(expected, decoded);
        }
}
