package xpath.expression;

import app.arrays.dynamic.SystemStrings;

/**
 * Reads the elements of a schema document through another reader. It steps from element to
 * element and reports elements that are not allowed where they stand. Several names stand for the
 * same step, as the schema readers call them.
 */
final class XmlReader {

    private final AbstractXmlReader reader;

    private final ChildrenNode handler;

    XmlReader(AbstractXmlReader reader, ChildrenNode handler) {
        this.reader = reader;
        this.handler = handler;
    }

    /**
     * The content of the element the reader stands on as XML text; the reader is left on the node
     * after the element.
     */
    String readInnerXml() {
        return reader.getInnerXml();
    }

    /**
     * The qualified name of the node.
     */
    String getName() {
        return reader.getQualifiedName();
    }

    String getAttributeName() {
        return getName();
    }

    String getLocalName() {
        return reader.getLocalName();
    }

    String getNamespaceUri() {
        return reader.getNamespaceUri();
    }

    String getNamespace() {
        return getNamespaceUri();
    }

    /**
     * The value of the node, such as the value of the attribute the reader stands on.
     */
    String getValue() {
        return reader.getEncoding();
    }

    String getAttributeValue() {
        return getValue();
    }

    int getNodeType() {
        return reader.getNodeType();
    }

    boolean isEmptyElement() {
        return reader.hasNextSibling();
    }

    boolean isEof() {
        return reader.isAtEnd();
    }

    /**
     * The base URI of the node.
     */
    String getBaseUri() {
        return reader.getElementName();
    }

    String getSourceUri() {
        return getBaseUri();
    }

    String getSourceFile() {
        return getBaseUri();
    }

    /**
     * The line of the node, or 0 when the reader keeps no line information.
     */
    int getLineNumber() {
        ElementInfo info = lineInfo();
        return info != null ? info.getDepth2() : 0;
    }

    /**
     * The column of the node, or 0 when the reader keeps no line information.
     */
    int getLinePosition() {
        ElementInfo info = lineInfo();
        return info != null ? info.getChildCount() : 0;
    }

    int getColumnNumber() {
        return getLinePosition();
    }

    private ElementInfo lineInfo() {
        if (reader instanceof ElementInfo && ((ElementInfo) reader).isElementNode()) {
            return (ElementInfo) reader;
        }
        return null;
    }

    /**
     * The namespace bound to prefix where the reader stands, or null when there is none.
     */
    String lookupNamespace(String prefix) {
        return reader.getNamespaceFor(prefix);
    }

    /**
     * Moves from an attribute back to its element.
     */
    boolean moveToElement() {
        return reader.skipIgnorable();
    }

    boolean moveNext() {
        return moveToElement();
    }

    boolean moveToContent() {
        return moveToElement();
    }

    /**
     * Moves to the next attribute, namespace declarations included; false after the last.
     */
    boolean moveToNextAttribute() {
        return reader.nextNode();
    }

    boolean hasNextAttribute() {
        return moveToNextAttribute();
    }

    boolean moveNextAttribute() {
        return moveToNextAttribute();
    }

    /**
     * Moves to the next element or end tag; false at the end of the input.
     */
    boolean readNextElement() {
        moveToElement();
        while (reader.advanceToNext()) {
            int type = reader.getNodeType();
            if (type == 1 || type == 15) {
                return true;
            }
        }
        return false;
    }

    boolean read() {
        return readNextElement();
    }

    boolean readNext() {
        return readNextElement();
    }

    boolean hasNextElement() {
        return readNextElement();
    }

    boolean hasNextChild() {
        return readNextElement();
    }

    boolean moveToNextChild() {
        return readNextElement();
    }

    boolean moveToNextNode() {
        return readNextElement();
    }

    /**
     * Skips the node the reader stands on, with its children.
     */
    void skip() {
        reader.skipElement();
    }

    void skipElement() {
        skip();
    }

    void close() {
        skip();
    }

    /**
     * Moves to the end tag of the element the reader stands on; an empty element or another node
     * is left as it is.
     */
    void skipToEnd() {
        moveToElement();
        if (reader.hasNextSibling() || reader.getNodeType() != 1) {
            return;
        }
        int depth = reader.getDepth();
        while (reader.advanceToNext()) {
            if (reader.getDepth() == depth) {
                break;
            }
        }
    }

    /**
     * Reports the element as not allowed here, with its position when known, and moves past it.
     */
    void skipUnhandled() {
        String message = SystemStrings.concatAll("Element ", getName(), " is invalid in this context.\n");
        if (lineInfo() != null) {
            message = SystemStrings.concatAll(message, "The error occured on (", String.valueOf(getLineNumber()), ",",
                    String.valueOf(getLinePosition()), ")");
        }
        ErrorReporter.report(handler, message, null);
        skipToEnd();
    }

    void skipInvalidElement() {
        skipUnhandled();
    }

    void skipUnknownElement() {
        skipUnhandled();
    }

    void skipNode() {
        skipUnhandled();
    }
}
