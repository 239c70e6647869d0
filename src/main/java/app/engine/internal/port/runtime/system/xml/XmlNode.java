package app.engine.internal.port.runtime.system.xml;

import org.w3c.dom.Node;

/**
 * A node of a loaded XML document.
 */
public class XmlNode
{
    private final Node node;

    XmlNode(Node node)
    {
        this.node = node;
    }

    /**
     * The qualified name; "#text" for a text node.
     */
    public String getName()
    {
        return this.node.getNodeName();
    }

    /**
     * The text of the node and all nodes below it.
     */
    public String getInnerText()
    {
        return this.node.getTextContent();
    }

    public XmlNodeList getChildNodes()
    {
        return new XmlNodeList(this.node.getChildNodes());
    }
}
