package app.color.input;

/**
 * Collects the pieces of one tile whose total size is declared up front.
 */
final class ChunkBuffer {
    private final byte[] data;
    private int length;

    ChunkBuffer(int totalSize) {
        data = new byte[totalSize];
    }

    /**
     * Copies the piece after the ones already held; bytes past the declared size are dropped.
     *
     * @return true once the declared size is filled.
     */
    boolean append(byte[] chunk) {
        int count = Math.min(chunk.length, data.length - length);
        System.arraycopy(chunk, 0, data, length, count);
        length += count;
        return length == data.length;
    }

    byte[] toArray() {
        byte[] result = new byte[length];
        System.arraycopy(data, 0, result, 0, length);
        return result;
    }
}
