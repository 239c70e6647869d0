package xmlschema.model;

/**
 * An evaluation context with no nodes, built over another context whose resolver it keeps.
 */
final class FontWrapper extends XPathContext {

    public FontWrapper(XPathContext context) {
        super(context.getNamespaceResolver());
    }

    private FontWrapper(FontWrapper other) {
        super(other);
    }

    @Override
    public final NodeIterator2 copy() {
        return new FontWrapper(this);
    }

    @Override
    public final NodeCursor getNode() {
        return null;
    }

    @Override
    public final boolean moveNextCore() {
        return false;
    }
}
