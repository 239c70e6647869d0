package xmlschema.model;

import app.array.StringUtil;

/**
 * Reads the elements of a schema document through another reader. It steps from element to
 * element and reports elements that are not allowed where they stand. Several names stand for the
 * same step, as the schema readers call them.
 */
final class XmlReader {
    private final AbstractTokenReader reader;
    private final BaseHeader handler;

    XmlReader(AbstractTokenReader reader, BaseHeader handler) {
        this.reader = reader;
        this.handler = handler;
    }

    /**
     * The qualified name of the node.
     */
    String getName() {
        return reader.getName();
    }

    String getAttributeName() {
        return getName();
    }

    String getLocalName() {
        return reader.getLocalName();
    }

    String getNamespaceUri() {
        return reader.getNamespace();
    }

    String getNamespace() {
        return getNamespaceUri();
    }

    String getPrefix() {
        return reader.getPrefix();
    }

    /**
     * The value of the node, such as the value of the attribute the reader stands on.
     */
    String getValue() {
        return reader.getValue();
    }

    String getAttributeValue() {
        return getValue();
    }

    int getNodeType() {
        return reader.getNodeType();
    }

    boolean isEmptyElement() {
        return reader.isEmptyElement();
    }

    boolean isEndOfFile() {
        return reader.isEndOfFile();
    }

    /**
     * The base URI of the node.
     */
    String getBaseUri() {
        return reader.getBaseUri();
    }

    String getSourceName() {
        return getBaseUri();
    }

    /**
     * The line of the node, or 0 when the reader keeps no line information.
     */
    int getLine() {
        return reader instanceof XmlValidatingReaderBridge ? ((XmlValidatingReaderBridge) reader).getLine() : 0;
    }

    int getIdAttribute() {
        return getLine();
    }

    /**
     * The column of the node, or 0 when the reader keeps no line information.
     */
    int getColumn() {
        return reader instanceof XmlValidatingReaderBridge ? ((XmlValidatingReaderBridge) reader).getColumn() : 0;
    }

    int getNameAttribute() {
        return getColumn();
    }

    /**
     * Reads the element the reader stands on into a new document and returns its child nodes;
     * the reader is left on the node after the element.
     */
    XmlElement[] readMarkup() {
        XmlElement element = new XmlDocument().readNextNode(reader);
        if (element == null) {
            return new XmlElement[0];
        }
        XmlNodeList children = element.getChildNodes();
        XmlElement[] markup = new XmlElement[children.getCount()];
        for (int i = 0; i < markup.length; i++) {
            markup[i] = children.item(i);
        }
        return markup;
    }

    /**
     * The namespace bound to prefix where the reader stands, or null when there is none.
     */
    String lookupNamespace(String prefix) {
        return reader.lookupNamespace(prefix);
    }

    /**
     * Moves from an attribute back to its element.
     */
    boolean moveToElement() {
        return reader.moveToElement();
    }

    boolean moveToContent() {
        return moveToElement();
    }

    boolean advance() {
        return moveToElement();
    }

    boolean skipWhitespace() {
        return moveToElement();
    }

    /**
     * Moves to the next attribute; false after the last.
     */
    boolean moveToNextAttribute() {
        return reader.moveToNextAttribute();
    }

    boolean hasNextAttribute() {
        return moveToNextAttribute();
    }

    boolean hasMoreAttributes() {
        return moveToNextAttribute();
    }

    /**
     * Moves to the next element or end tag; false at the end of the input.
     */
    boolean readNextElement() {
        moveToElement();
        while (reader.read()) {
            int type = reader.getNodeType();
            if (type == 1 || type == 15) {
                return true;
            }
        }
        return false;
    }

    boolean readNext() {
        return readNextElement();
    }

    boolean moveToNext() {
        return readNextElement();
    }

    boolean moveNextChild() {
        return readNextElement();
    }

    boolean hasNextChild() {
        return readNextElement();
    }

    boolean hasNext() {
        return readNextElement();
    }

    boolean hasNextNode() {
        return readNextElement();
    }

    /**
     * Moves past the node the reader stands on, with its children.
     */
    void skip() {
        moveToElement();
        if (reader.getNodeType() != 1 || reader.isEmptyElement()) {
            reader.read();
            return;
        }
        int depth = reader.getNodeDepth();
        while (reader.read() && depth < reader.getNodeDepth()) {
        }
        if (reader.getNodeType() == 15) {
            reader.read();
        }
    }

    void skipElement() {
        skip();
    }

    void skipCurrent() {
        skip();
    }

    void skipRemaining() {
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
        if (reader.isEmptyElement() || reader.getNodeType() != 1) {
            return;
        }
        int depth = reader.getNodeDepth();
        while (reader.read()) {
            if (reader.getNodeDepth() == depth) {
                break;
            }
        }
    }

    /**
     * Reports the element as not allowed here, with its position when known, and moves past it.
     */
    void skipUnhandled() {
        String message = StringUtil.concat("Element ", getName(), " is invalid in this context.\n");
        if (reader instanceof XmlValidatingReaderBridge) {
            message = StringUtil.concat(message, "The error occured on (", getLine(), ",", getColumn(), ")");
        }
        XNode.appendNode(handler, message, null);
        skipToEnd();
    }

    void skipChild() {
        skipUnhandled();
    }

    void skipNode() {
        skipUnhandled();
    }

    void skipUnexpectedElement() {
        skipUnhandled();
    }
}
