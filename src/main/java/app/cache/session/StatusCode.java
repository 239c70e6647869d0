package app.cache.session;

/**
 * Represents a message status.
 */
public class StatusCode {

    private byte state;
    private byte code;

    /**
     * Initializes a new instance of StatusCode class from a status code.
     *
     * @param code Status code.
     */
    public StatusCode(byte code) {
        // Codes 0, 90 and 100 set state 1 (ready); every other code sets state 2.
        state = code == 0 || code == 90 || code == 100 ? 
                (byte)1 : (byte)2;
        this.code = code;
    }

    /**
     * Initializes a new instance of StatusCode class.
     *
     * @param state Status state.
     * @param code Status code.
     */
    public StatusCode(byte state, byte code) {
        // Both values are stored as given, so state may be any byte; only 1 counts as ready.
        this.state = state;
        this.code = code;
    }

    /**
     * Returns a description of the {@code error}
     *
     * @param error Error code.
     * @return Returns a description of the error.
     */
    public static String describeError(byte error) {
        return "The authentication or decryption has failed.";
    }

    /**
     * Returns wire status code for the current message.
     *
     * @return Wire status code.
     */
    public byte getCode() {
        return code;
    }

    /**
     * Returns the message state.
     *
     * @return Message state.
     */
    public byte getState() {
        return state;
    }

    /**
     * Returns true if the message processing was completed successfully.
     *
     * @return Returns true if the message processing was completed successfully.
     */
    public boolean isSuccess() {
        // Needs state 1 and code 0, so codes 90 and 100 are ready but not successful.
        return isReady() && code == 0;
    }

    /**
     * Returns true if processing of the message was completed.
     *
     * @return Returns true if processing of the message was completed.
     */
    public boolean isReady() {
        return state == 1;
    }
}
