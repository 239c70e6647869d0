package emf.records;

/**
 * Record type 83: text output with 8-bit characters.
 */
public final class TextOutAnsiRecord extends ExtTextOutRecord {
    @Override
    protected final boolean isWide() {
        return false;
    }

    @Override
    public final int getType() {
        return 83;
    }
}
