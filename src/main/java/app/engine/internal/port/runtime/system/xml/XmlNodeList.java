package app.engine.internal.port.runtime.system.xml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The children of a node, without the white space between elements.
 */
public class XmlNodeList
{
    private final List<XmlNode> nodes = new ArrayList<XmlNode>();

    XmlNodeList(NodeList list)
    {
        for (int i = 0; i < list.getLength(); i++)
        {
            Node node = list.item(i);
            if (node.getNodeType() == Node.TEXT_NODE && node.getNodeValue().trim().isEmpty())
            {
                continue;
            }
            this.nodes.add(new XmlNode(node));
        }
    }

    /**
     * Iterates over the XmlNode children in document order.
     */
    public Iterator nodeIterator()
    {
        return this.nodes.iterator();
    }
}
