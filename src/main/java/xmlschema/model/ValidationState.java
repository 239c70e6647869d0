package xmlschema.model;

/**
 * A state of content validation: each start element moves to the state that follows it, and the
 * state tells whether the content may end. It counts how often its particle has occurred.
 */
abstract class ValidationState {

    /**
     * The state after content that cannot match: every start element keeps it, and it cannot end.
     */
    static final ValidationState INVALID = new InvalidState();

    final ValidationStateManager manager;

    private int occurrences;

    protected ValidationState(ValidationStateManager manager) {
        this.manager = manager;
    }

    public abstract ValidationState evaluateStart(String localName, String ns);

    public abstract boolean evaluateEnd();

    /**
     * True when the content may end here without any further element.
     */
    abstract boolean isEmptiable();

    public final int getOccurrences() {
        return occurrences;
    }

    final int getRawOccurrences() {
        return occurrences;
    }

    final void setRawOccurrences(int value) {
        occurrences = value;
    }

    private static final class InvalidState extends ValidationState {

        InvalidState() {
            super(null);
        }

        @Override
        public ValidationState evaluateStart(String localName, String ns) {
            return this;
        }

        @Override
        public boolean evaluateEnd() {
            return false;
        }

        @Override
        boolean isEmptiable() {
            return false;
        }
    }
}
