package emf.records;

/**
 * Record type 84: text output with 16-bit characters.
 */
public final class TextOutRecord extends ExtTextOutRecord {
    @Override
    protected final boolean isWide() {
        return true;
    }

    @Override
    public final int getType() {
        return 84;
    }
}
