package xpath.expression;

/**
 * The left set followed by the right one. A name goes into the left side; when the left side may
 * end, it may go into the right side instead.
 */
final class SequenceTypeSet extends TypeSet {
    private TypeSet left;
    private TypeSet right;
    private boolean evaluated;
    private boolean result;

    SequenceTypeSet(PdfDocumentContext context, TypeSet left, TypeSet right) {
        super(context);
        this.left = left;
        this.right = right;
    }

    /**
     * Both sides must be able to end; the answer is computed once.
     */
    @Override
    public final boolean isEmpty() {
        if (!evaluated) {
            result = left.isEmpty() && right.isEmpty();
            evaluated = true;
        }
        return result;
    }

    @Override
    public final TypeSet getEmpty() {
        return left.isEmpty() ? right.getEmpty() : getContext().getEmptySet();
    }

    @Override
    public final TypeSet resolve(String typeName) {
        TypeSet afterLeft = left.resolve(typeName);
        TypeSet afterRight = right.resolve(typeName);
        if (afterLeft == getContext().getEmptySet()) {
            return left.isEmpty() ? afterRight : afterLeft;
        }
        TypeSet leftConsumed = afterLeft.union(right);
        if (left.isEmpty()) {
            return afterRight.intersect(leftConsumed);
        }
        return leftConsumed;
    }
}
