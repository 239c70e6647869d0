package font.table;

/**
 * A token of a character stream: its kind, the channel it was sent on, and the span of characters
 * from startIndex to stopIndex (both inclusive) that it covers.
 */
public abstract class AbstractToken {
    /** The stream the characters come from; null for a token made from its kind alone. */
    protected Leaf input;

    protected int token;

    protected int channel;

    /** Index of the first character. */
    protected int startIndex = -1;

    /** Index of the last character. */
    protected int stopIndex = -1;

    protected int line;

    protected int column = -1;

    protected AbstractToken(int token) {
        this.token = token;
    }

    /**
     * A token over the characters start to stop of the stream, at the stream's current line and
     * column.
     */
    protected AbstractToken(Leaf parent, int token, int channel, int start, int stop) {
        this.input = parent;
        this.token = token;
        this.channel = channel;
        this.startIndex = start;
        this.stopIndex = stop;
        if (parent != null) {
            this.line = parent.getLine();
            this.column = parent.getColumn();
        }
    }

    /**
     * The characters of the span, read back from the stream; null without a stream or a span.
     */
    protected String rawText() {
        if (input == null || startIndex < 0 || stopIndex < startIndex) {
            return null;
        }
        StringBuilder text = new StringBuilder(stopIndex - startIndex + 1);
        int current = input.getIndex();
        for (int i = startIndex; i <= stopIndex; i++) {
            // Steps ahead count from 1 (the current character); steps back from -1.
            int step = i >= current ? i - current + 1 : i - current;
            text.append((char) input.getValue(step));
        }
        return text.toString();
    }

    @Override
    public String toString() {
        String text = rawText();
        text = text == null ? "<no text>" : text.replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
        return "[@" + startIndex + ":" + stopIndex + "='" + text + "',<" + token + ">"
                + (channel > 0 ? ",channel=" + channel : "") + "," + line + ":" + column + "]";
    }
}
