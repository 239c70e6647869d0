package app.color.stream;

/**
 * The state an Inflate works on: the input bytes with the next index and the count still
 * available, the output window the blocks fill, the byte totals, the last message and the check
 * value read from a preset-dictionary header.
 */
final class CompressionException {
    long adler;

    private InputBuffer inputBuffer;
    private int nextIndex;
    private int availIn;
    private long totalIn;
    private long totalOut;
    private String message;

    byte[] outputBuffer;
    int nextOut;
    int availOut;

    InputBuffer getInputBuffer() {
        return inputBuffer;
    }

    int getNextIndex() {
        return nextIndex;
    }

    void setNextIndex(int nextIndex) {
        this.nextIndex = nextIndex;
    }

    int getAvailIn() {
        return availIn;
    }

    void setAvailIn(int availIn) {
        this.availIn = availIn;
    }

    long getTotalIn() {
        return totalIn;
    }

    void setTotalIn(long totalIn) {
        this.totalIn = totalIn;
    }

    long getTotalOut() {
        return totalOut;
    }

    void setTotalOut(long totalOut) {
        this.totalOut = totalOut;
    }

    void setMessage(String message) {
        this.message = message;
    }

    /**
     * The message of the last failure, which a bad state reports.
     */
    String getMode() {
        return message;
    }

    /**
     * The input bytes, read one at a time by index.
     */
    static final class InputBuffer {
        final byte[] data;

        InputBuffer(byte[] data) {
            this.data = data;
        }

        byte byteAt(int index) {
            return data[index];
        }
    }
}
