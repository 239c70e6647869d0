package xpath.expression;

/**
 * The set of any content: it may end here, and every name stays on it.
 */
final class AnyTypeSet extends TypeSet {

    AnyTypeSet(PdfDocumentContext context) {
        super(context);
    }

    @Override
    public final boolean isEmpty() {
        return true;
    }

    @Override
    public final TypeSet getEmpty() {
        return this;
    }

    @Override
    public final TypeSet resolve(String typeName) {
        return this;
    }
}
