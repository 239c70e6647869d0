/*
 * Gives one-shot digests: each call builds a fresh ChunkHandler, digests the range and wraps the
 * 16 bytes in an AppConfig.
 */
package crypto.legacy;

import app.arrays.dynamic.AppConfig;

public final class DigestHelper {
    public static AppConfig hash(byte[] bytes) {
        return hash(bytes, 0, bytes.length);
    }

    public static AppConfig hash(byte[] bytes, int offset, int length) {
        ChunkHandler handler = new ChunkHandler();

        byte[] buffer = handler.digest(bytes, offset, length);

        return new AppConfig(buffer);
    }
}
