package xpath.expression;

import app.arrays.dynamic.SystemStrings;

/**
 * Reads the element another reader stands on, with its content, as a document of its own. The
 * first read stands on that element; reading stops after its end, and depths count from it.
 */
final class ArgumentException2 extends AbstractXmlReader {
    private final AbstractXmlReader reader;
    private final int startDepth;
    private boolean initial = true;
    private boolean read;
    private boolean eof;
    private boolean closed;

    ArgumentException2(AbstractXmlReader reader) {
        this.reader = reader;
        // A reader that has not started yet gives the whole document.
        this.startDepth = reader.getState() == 0 ? -1 : reader.getDepth();
    }

    @Override
    public boolean advanceToNext() {
        if (closed) {
            return false;
        }
        if (initial) {
            initial = false;
            return true;
        }
        if (!read) {
            read = true;
            reader.skipIgnorable();
            boolean more = !reader.hasNextSibling() && reader.advanceToNext();
            if (!more) {
                eof = true;
            }
            return more;
        }
        reader.skipIgnorable();
        if (startDepth < reader.getDepth() && reader.advanceToNext()) {
            return true;
        }
        eof = true;
        return false;
    }

    /**
     * Moves the other reader past the rest of the element.
     */
    @Override
    public void closeInput() {
        while (advanceToNext()) {
        }
        closed = true;
    }

    @Override
    public int getDepth() {
        return reader.getDepth() - startDepth;
    }

    @Override
    public String getAttributeValue(String name) {
        return initial ? null : reader.getAttributeValue(name);
    }

    @Override
    public int getNodeType() {
        return initial ? 0 : reader.getNodeType();
    }

    @Override
    public boolean hasAttribute(String name, String uri) {
        return !initial && reader.hasAttribute(name, uri);
    }

    @Override
    public boolean hasAttributeNamed(String name) {
        return !initial && reader.hasAttributeNamed(name);
    }

    @Override
    public boolean isAtEnd() {
        return eof || reader.isAtEnd();
    }

    @Override
    public void moveNext() {
        if (!initial) {
            reader.moveNext();
        }
    }

    @Override
    public String getEncoding() {
        return initial ? SystemStrings.EMPTY : reader.getEncoding();
    }

    @Override
    public String getNamespaceFor(String prefix) {
        return reader.getNamespaceFor(prefix);
    }

    @Override
    public String lookupNamespace(String prefix, String uri) {
        return initial ? null : reader.lookupNamespace(prefix, uri);
    }

    @Override
    public boolean skipIgnorable() {
        return !initial && reader.skipIgnorable();
    }

    @Override
    public int getAttributeCount() {
        return initial ? 0 : reader.getAttributeCount();
    }

    @Override
    public String getElementName() {
        return reader.getElementName();
    }

    @Override
    public boolean isEmptyElement() {
        return !initial && reader.isEmptyElement();
    }

    @Override
    public String getLocalName() {
        return initial ? SystemStrings.EMPTY : reader.getLocalName();
    }

    @Override
    public boolean moveToAttributes() {
        return !initial && reader.moveToAttributes();
    }

    @Override
    public boolean nextNode() {
        return !initial && reader.nextNode();
    }

    @Override
    public String getNamespaceUri() {
        return initial ? SystemStrings.EMPTY : reader.getNamespaceUri();
    }

    @Override
    public String getPrefix() {
        return initial ? SystemStrings.EMPTY : reader.getPrefix();
    }

    /**
     * 0 before the first read, 3 after the element, 4 once closed; otherwise the other reader's
     * state.
     */
    @Override
    public int getState() {
        if (closed) {
            return 4;
        }
        if (initial) {
            return 0;
        }
        return eof ? 3 : reader.getState();
    }

    @Override
    public NameTable getSchemaType() {
        return reader.getSchemaType();
    }

    @Override
    public boolean hasNextSibling() {
        return reader.hasNextSibling();
    }
}
