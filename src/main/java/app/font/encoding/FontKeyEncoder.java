package app.font.encoding;

import app.crypto.cipher.HMACSHA512;
import app.crypto.cipher.HashAlgorithm;
import app.arrays.dynamic.Converter;
import app.arrays.dynamic.SystemStrings;

/** Computes a keyed hash and encodes it as unpadded URL-safe Base64. */
public class FontKeyEncoder {
  
  /** The signature of data under key: the same keyed hash as encode. */
  public static String sign(byte[] key, byte[] data) {
    return encode(key, data);
  }

  public static String encode(byte[] key, byte[] hash) {
    HashAlgorithm algorithm = new HMACSHA512(key);
    try {
      String text = Converter.toBase64String(algorithm.hashData(hash));
      // Swap '+' and '/' for the URL-safe '-' and '_', then drop '=' padding so the result is
      // never padded.
      text = text.replace("+", "-").replace("/", "_");
      return SystemStrings.trimEndChars(text, '=');
    } finally {
      // Runs even when hashing throws, so the HMAC instance is always disposed.
      algorithm.dispose();
    }
  }
}
