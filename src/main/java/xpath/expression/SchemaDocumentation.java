package xpath.expression;

import app.arrays.dynamic.SystemStrings;

/**
 * An xs:documentation element of an annotation: its source, its language and the markup it holds, as XML text.
 */
class SchemaDocumentation extends ErrorReporter {
    private String source;
    private String language;
    private String markup;

    /**
     * Reads one xs:documentation element. skip[0] is set when the reader already stands on the next
     * element or end tag, so the caller must not step again. On any other element it reports
     * through the handler, skips the element and returns null.
     */
    static SchemaDocumentation read(XmlReader reader, ChildrenNode handler, boolean[] skip) {
        skip[0] = false;
        SchemaDocumentation item = new SchemaDocumentation();
        reader.moveToElement();
        if (!"http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri()) || !"documentation".equals(reader.getLocalName())) {
            report(handler, SystemStrings.concatAll("Should not happen :1: XmlSchemaDocumentation.Read, name=", reader.getName()), null);
            reader.skipToEnd();
            return null;
        }
        item.setLineNumber(reader.getLineNumber());
        item.setLinePosition(reader.getLinePosition());
        item.setSourceUri(reader.getBaseUri());
        while (reader.moveToNextAttribute()) {
            if ("source".equals(reader.getName())) {
                item.source = reader.getValue();
            } else if ("xml:lang".equals(reader.getName())) {
                item.language = reader.getValue();
            } else {
                report(handler, SystemStrings.concatAll(reader.getName(), " is not a valid attribute for documentation"), null);
            }
        }
        reader.moveToElement();
        if (reader.isEmptyElement()) {
            return item;
        }
        item.markup = reader.readInnerXml();
        // Reading the markup leaves the reader on the node after the element.
        if (reader.getNodeType() == 1 || reader.getNodeType() == 15) {
            skip[0] = true;
        }
        return item;
    }
}
