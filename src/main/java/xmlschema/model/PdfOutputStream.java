package xmlschema.model;

import app.array.StringUtil;

/**
 * An xs:appinfo element of an annotation: its source and the markup it holds.
 */
final class PdfOutputStream extends XNode
{
    private String source;
    private XmlElement[] markup;

    /**
     * Reads one xs:appinfo element. skip[0] is set when the reader already stands on the next
     * element or end tag, so the caller must not step again. On any other element it reports
     * through the handler, skips the element and returns null.
     */
    static PdfOutputStream read(XmlReader reader, BaseHeader handler, boolean[] skip)
    {
        skip[0] = false;
        PdfOutputStream item = new PdfOutputStream();
        reader.moveToElement();
        if (!"http://www.w3.org/2001/XMLSchema".equals(reader.getNamespace()) || !"appinfo".equals(reader.getLocalName()))
        {
            XNode.appendNode(handler, StringUtil.concat("Should not happen :1: XmlSchemaAppInfo.Read, name=", reader.getName()), null);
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
            else
            {
                XNode.appendNode(handler, StringUtil.concat(reader.getName(), " is not a valid attribute for appinfo"), null);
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
