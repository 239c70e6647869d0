package app.crypto.rounds;

import app.arrays.dynamic.ByteConverter;

public final class WordMixer {
    public WordMixer(byte[] data) {
        // The three words are read but their values are not kept.
        ByteConverter.readUnsignedInt(data, 0);
        // Each read needs four bytes at its offset, so data needs at least twelve bytes.
        ByteConverter.readUnsignedInt(data, 4);
        ByteConverter.readUnsignedInt(data, 8);
    }
}
