package xpath.expression;

/**
 * The set after content that cannot match: it cannot end, and every name keeps it.
 */
final class InvalidTypeSet extends TypeSet {

    InvalidTypeSet(PdfDocumentContext context) {
        super(context);
    }

    @Override
    public final TypeSet resolve(String typeName) {
        return this;
    }
}
