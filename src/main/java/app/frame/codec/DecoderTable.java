package app.frame.codec;

/**
 * Number of the decoder table a CIFF header names.
 */
public class DecoderTable {
    private int code;

    public void setCode(int code) {
        this.code = code;
    }
}
