package xmlschema.model;

/**
 * A head state followed by the rest: start elements go to the head until it rejects one, and then,
 * when the head may end, to the rest.
 */
final class SequenceState extends ValidationState {
    private ValidationState head;
    private ValidationState rest;

    SequenceState(ValidationStateManager manager, ValidationState head, ValidationState rest) {
        super(manager);
        this.head = head;
        this.rest = rest;
    }

    @Override
    public final ValidationState evaluateStart(String localName, String ns) {
        ValidationState afterHead = head.evaluateStart(localName, ns);
        if (afterHead != ValidationState.INVALID) {
            head = afterHead;
            // A head that can only end hands over to the rest.
            return afterHead instanceof AlwaysMatchExpression ? rest : this;
        }
        if (!head.isEmptiable()) {
            return ValidationState.INVALID;
        }
        return rest.evaluateStart(localName, ns);
    }

    @Override
    public final boolean evaluateEnd() {
        if (!head.isEmptiable()) {
            return false;
        }
        return rest.evaluateEnd();
    }

    @Override
    final boolean isEmptiable() {
        return head.isEmptiable() && rest.isEmptiable();
    }
}
