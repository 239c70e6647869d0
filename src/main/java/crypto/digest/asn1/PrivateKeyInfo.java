package crypto.digest.asn1;

import app.crypto.tripledes.DsaAlgorithm;
import app.crypto.tripledes.KeyParameterHolder;
import app.crypto.tripledes.RsaAlgorithm;
import app.crypto.tripledes.RsaParameters;

/**
 * A PKCS #8 PrivateKeyInfo: SEQUENCE { version INTEGER, privateKeyAlgorithm AlgorithmIdentifier,
 * privateKey OCTET STRING, attributes [0] IMPLICIT OPTIONAL }.
 */
public class PrivateKeyInfo
{
    private final byte[] privateKey;

    public PrivateKeyInfo(byte[] data)
    {
        DerValue sequence = new DerValue(data);
        if (sequence.getTag() != 0x30 || sequence.getCount() < 3)
        {
            throw new IllegalArgumentException("Invalid PrivateKeyInfo");
        }
        if (sequence.getElement(1).getTag() != 0x30)
        {
            throw new IllegalArgumentException("Invalid private key algorithm");
        }
        DerValue key = sequence.getElement(2);
        if (key.getTag() != 0x04)
        {
            throw new IllegalArgumentException("Invalid private key");
        }
        this.privateKey = key.getContent();
    }

    /**
     * The encoded private key, e.g. an RSAPrivateKey structure.
     */
    public byte[] getEncoded()
    {
        return this.privateKey.clone();
    }

    /**
     * An RSA key from a PKCS #1 RSAPrivateKey: SEQUENCE { version, modulus, publicExponent,
     * privateExponent, prime1, prime2, exponent1, exponent2, coefficient }.
     */
    public static RsaAlgorithm parse(byte[] keypair)
    {
        DerValue sequence = new DerValue(keypair);
        if (sequence.getTag() != 0x30 || sequence.getCount() < 9)
        {
            throw new IllegalArgumentException("Invalid RSAPrivateKey");
        }
        RsaParameters parameters = new RsaParameters();
        parameters.modulus = removeLeadingZero(sequence.getElement(1).getContent());
        int size = parameters.modulus.length;
        int half = size >> 1;
        parameters.exponent = removeLeadingZero(sequence.getElement(2).getContent());
        parameters.privateD = normalize(sequence.getElement(3).getContent(), size);
        parameters.primeP = normalize(sequence.getElement(4).getContent(), half);
        parameters.primeQ = normalize(sequence.getElement(5).getContent(), half);
        parameters.dP = normalize(sequence.getElement(6).getContent(), half);
        parameters.dQ = normalize(sequence.getElement(7).getContent(), half);
        parameters.inverseQ = normalize(sequence.getElement(8).getContent(), half);
        RsaAlgorithm rsa = RsaAlgorithm.create();
        rsa.importParameters(parameters);
        return rsa;
    }

    /**
     * A DSA key from its private value, an INTEGER; the domain parameters come from the caller.
     */
    public static DsaAlgorithm parse(byte[] privateKey, KeyParameterHolder parameters)
    {
        DerValue value = new DerValue(privateKey);
        if (value.getTag() != 0x02)
        {
            throw new IllegalArgumentException("Invalid DSA private key");
        }
        parameters.x = removeLeadingZero(value.getContent());
        DsaAlgorithm dsa = DsaAlgorithm.create();
        dsa.importParameters(parameters);
        return dsa;
    }

    // DER integers carry a zero byte before a first byte with its top bit set.
    private static byte[] removeLeadingZero(byte[] bytes)
    {
        if (bytes.length > 1 && bytes[0] == 0)
        {
            byte[] trimmed = new byte[bytes.length - 1];
            System.arraycopy(bytes, 1, trimmed, 0, trimmed.length);
            return trimmed;
        }
        return bytes;
    }

    // Left-pads with zeros, or drops the sign byte, to the given size.
    private static byte[] normalize(byte[] bytes, int size)
    {
        if (bytes.length == size)
        {
            return bytes;
        }
        if (bytes.length > size)
        {
            return removeLeadingZero(bytes);
        }
        byte[] padded = new byte[size];
        System.arraycopy(bytes, 0, padded, size - bytes.length, bytes.length);
        return padded;
    }
}
