/*
 * Takes the 36-byte slice that starts at offset 60 of the input and hands it to WordMixer as three
 * 12-byte words, in order.
 */
package app.crypto.rounds;

public final class ChunkHandler {
    public ChunkHandler(byte[] data) {
        byte[] record = new byte[36];
        // Input shorter than 96 bytes makes arraycopy throw IndexOutOfBoundsException.
        System.arraycopy(data, 60, record, 0, 36);

        byte[] word = new byte[12];
        System.arraycopy(record, 0, word, 0, 12);
        new WordMixer(word);
        System.arraycopy(record, 12, word, 0, 12);
        new WordMixer(word);
        System.arraycopy(record, 24, word, 0, 12);
        new WordMixer(word);
    }
}
