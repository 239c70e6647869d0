package xmlschema.model;

import app.array.StringUtil;

/**
 * An xs:documentation element of an annotation: its source, its language and the markup it holds.
 */
final class DocumentationParser extends XNode
{
    private String source;
    private String language;
    private XmlElement[] markup;

    /**
     * Reads one xs:documentation element. skip[0] is set when the reader already stands on the next
     * element or end tag, so the caller must not step again. On any other element it reports
     * through the handler, skips the element and returns null.
     */
    static DocumentationParser read(XmlReader reader, BaseHeader handler, boolean[] skip)
    {
        skip[0] = false;
        DocumentationParser item = new DocumentationParser();
        reader.moveToElement();
        if (!"http://www.w3.org/2001/XMLSchema".equals(reader.getNamespace()) || !"documentation".equals(reader.getLocalName()))
        {
            XNode.appendNode(handler, StringUtil.concat("Should not happen :1: XmlSchemaDocumentation.Read, name=", reader.getName()), null);
            reader.skipToEnd();
            return null;
        }
        item.setLine(reader.getLine());
        item.setColumn(reader.getColumn());
        item.setName(reader.getBaseUri());
        while (reader.moveToNextAttribute())
        {
            if ("source".equals(reader.getName()))
            {
                item.source = reader.getValue();
            }
            else if ("xml:lang".equals(reader.getName()))
            {
                item.language = reader.getValue();
            }
            else
            {
                XNode.appendNode(handler, StringUtil.concat(reader.getName(), " is not a valid attribute for documentation"), null);
            }
        }
        reader.moveToElement();
        if (reader.isEmptyElement())
        {
            return item;
        }
        item.markup = reader.readMarkup();
        // Reading the markup leaves the reader on the node after the element.
        if (reader.getNodeType() == 1 || reader.getNodeType() == 15)
        {
            skip[0] = true;
        }
        return item;
    }
}
