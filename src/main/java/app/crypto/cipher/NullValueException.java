package app.crypto.cipher;

import app.crypto.rsa.Messages;
import java.math.BigInteger;
import java.security.SecureRandom;
import security.cryptography.CryptographicException;

/**
 * RSA computed in Java (PKCS #1): a key imported with init, or a key pair of the key size made
 * on first use. CipherParams holds q in slot 1, p in 2, dp in 3, d in 4, the modulus in 5, the
 * public exponent in 6, the CRT coefficient in 7 and dq in 8.
 */
public class NullValueException extends RSAKey
{
   private static final BigInteger PUBLIC_EXPONENT = BigInteger.valueOf(65537);

   private BigInteger modulus;
   private BigInteger exponent;
   private BigInteger d;
   private BigInteger p;
   private BigInteger q;
   private BigInteger dp;
   private BigInteger dq;
   private BigInteger inverseQ;
   private boolean disposed;

   public NullValueException()
   {
      this(1024);
   }

   public NullValueException(int keySize)
   {
      setKeySize(keySize);
   }

   /**
    * A key of the default size made with the given provider options.
    */
   public NullValueException(NumberList parameters)
   {
      this();
   }

   /**
    * True when the key holds only the public part.
    */
   public boolean isNullValue()
   {
      return modulus != null && d == null && p == null;
   }

   // a key pair of keySize bits, when none was imported
   private void ensureKey()
   {
      if (disposed)
         throw new CryptographicException(Messages.identity("The key was disposed."));
      if (modulus != null)
         return;
      SecureRandom random = new SecureRandom();
      int primeBits = keySize >> 1;
      BigInteger n;
      do
      {
         p = BigInteger.probablePrime(primeBits, random);
         q = BigInteger.probablePrime(keySize - primeBits, random);
         n = p.multiply(q);
      } while (n.bitLength() != keySize || p.equals(q)
         || !p.subtract(BigInteger.ONE).gcd(PUBLIC_EXPONENT).equals(BigInteger.ONE)
         || !q.subtract(BigInteger.ONE).gcd(PUBLIC_EXPONENT).equals(BigInteger.ONE));
      if (p.compareTo(q) < 0)
      {
         BigInteger swap = p;
         p = q;
         q = swap;
      }
      modulus = n;
      exponent = PUBLIC_EXPONENT;
      BigInteger phi = p.subtract(BigInteger.ONE).multiply(q.subtract(BigInteger.ONE));
      d = exponent.modInverse(phi);
      dp = d.mod(p.subtract(BigInteger.ONE));
      dq = d.mod(q.subtract(BigInteger.ONE));
      inverseQ = q.modInverse(p);
      onKeyGenerated();
   }

   /**
    * Called once a key pair has been made here.
    */
   protected void onKeyGenerated()
   {
   }

   private int modulusBytes()
   {
      return (modulus.bitLength() + 7) >> 3;
   }

   private BigInteger toInteger(byte[] input)
   {
      if (input == null)
         throw new CryptographicException(Messages.identity("Null input."));
      BigInteger value = new BigInteger(1, input);
      if (value.compareTo(modulus) >= 0)
         throw new CryptographicException(Messages.identity("The data is too large for the key."));
      return value;
   }

   // big-endian, left-padded to the modulus length
   private byte[] toBytes(BigInteger value)
   {
      byte[] raw = value.toByteArray();
      int size = modulusBytes();
      byte[] result = new byte[size];
      if (raw.length > size)
         System.arraycopy(raw, raw.length - size, result, 0, size);
      else
         System.arraycopy(raw, 0, result, size - raw.length, raw.length);
      return result;
   }

   @Override
   public byte[] publicOp(byte[] input)
   {
      ensureKey();
      return toBytes(toInteger(input).modPow(exponent, modulus));
   }

   @Override
   public byte[] privateOp(byte[] input)
   {
      ensureKey();
      if (isNullValue())
         throw new CryptographicException(Messages.identity("Missing private key."));
      BigInteger value = toInteger(input);
      if (p == null || q == null || dp == null || dq == null || inverseQ == null)
         return toBytes(value.modPow(d, modulus));
      // Chinese remainder theorem
      BigInteger m1 = value.mod(p).modPow(dp, p);
      BigInteger m2 = value.mod(q).modPow(dq, q);
      BigInteger h = inverseQ.multiply(m1.subtract(m2)).mod(p);
      return toBytes(m2.add(h.multiply(q)));
   }

   private static BigInteger read(byte[] value)
   {
      return value == null ? null : new BigInteger(1, value);
   }

   @Override
   public void init(CipherParams parameters)
   {
      if (parameters == null || parameters.keyBytes5 == null || parameters.keyBytes6 == null)
         throw new CryptographicException(Messages.identity("Missing modulus or exponent."));
      modulus = read(parameters.keyBytes5);
      exponent = read(parameters.keyBytes6);
      q = read(parameters.keyBytes1);
      p = read(parameters.keyBytes2);
      dp = read(parameters.keyBytes3);
      d = read(parameters.keyBytes4);
      inverseQ = read(parameters.keyBytes7);
      dq = read(parameters.keyBytes8);
      // the imported modulus decides the key size
      keySize = modulus.bitLength();
   }

   // unsigned big-endian bytes, length bytes long
   private static byte[] write(BigInteger value, int length)
   {
      if (value == null)
         return null;
      byte[] raw = value.toByteArray();
      int start = raw.length > 1 && raw[0] == 0 ? 1 : 0;
      int size = Math.max(length, raw.length - start);
      byte[] result = new byte[size];
      System.arraycopy(raw, start, result, size - (raw.length - start), raw.length - start);
      return result;
   }

   @Override
   public CipherParams encode(boolean includePrivate)
   {
      ensureKey();
      CipherParams parameters = new CipherParams();
      int size = modulusBytes();
      parameters.keyBytes5 = write(modulus, size);
      parameters.keyBytes6 = write(exponent, 0);
      if (includePrivate)
      {
         if (isNullValue())
            throw new CryptographicException(Messages.identity("Missing private key."));
         int half = size >> 1;
         parameters.keyBytes4 = write(d, size);
         parameters.keyBytes2 = write(p, half);
         parameters.keyBytes1 = write(q, half);
         parameters.keyBytes3 = write(dp, half);
         parameters.keyBytes8 = write(dq, half);
         parameters.keyBytes7 = write(inverseQ, half);
      }
      return parameters;
   }

   @Override
   protected void disposeCore(boolean disposing)
   {
      if (disposing)
      {
         d = p = q = dp = dq = inverseQ = null;
         disposed = true;
      }
   }
}
