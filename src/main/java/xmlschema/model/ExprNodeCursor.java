package xmlschema.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A cursor over the nodes of a document tree, in the XPath data model: the document is the root
 * (type 0), text and CDATA are text (4), the document type and the XML declaration are not seen,
 * and namespace declarations are namespace nodes (3) rather than attributes.
 */
final class ExprNodeCursor extends NodeCursor implements NodeAccess
{
    private static final String XMLNS = "http://www.w3.org/2000/xmlns/";

    private static final String XML = "http://www.w3.org/XML/1998/namespace";

    /** The node the cursor stands on; on a namespace node, the element that has it in scope. */
    private XmlElement node;

    /** Prefixes and URIs of the namespace nodes; only set while the cursor is on one. */
    private List<String[]> namespaces;

    private int namespaceIndex = -1;

    ExprNodeCursor(XmlElement node)
    {
        this.node = node;
    }

    private ExprNodeCursor(ExprNodeCursor other)
    {
        this.node = other.node;
        this.namespaces = other.namespaces;
        this.namespaceIndex = other.namespaceIndex;
    }

    private boolean onNamespace()
    {
        return namespaceIndex >= 0;
    }

    private static boolean isHidden(XmlElement n)
    {
        int type = n.getNodeType();
        return type == 10 || type == 17;
    }

    private static boolean isDeclaration(XmlAttribute a)
    {
        return XMLNS.equals(a.getNamespaceUri());
    }

    @Override
    public XmlElement getElement()
    {
        return node;
    }

    @Override
    public int getNodeType()
    {
        if (onNamespace())
        {
            return 3;
        }
        switch (node.getNodeType())
        {
            case 9:
            case 11:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 14:
                return 5;
            case 13:
                return 6;
            case 7:
                return 7;
            case 8:
                return 8;
            default:
                return 4;
        }
    }

    @Override
    public String getValue()
    {
        if (onNamespace())
        {
            return namespaces.get(namespaceIndex)[1];
        }
        int type = getNodeType();
        if (type == 0 || type == 1)
        {
            return node.getText();
        }
        String value = node.getValue();
        return value == null ? "" : value;
    }

    @Override
    public String getLocalName()
    {
        if (onNamespace())
        {
            return namespaces.get(namespaceIndex)[0];
        }
        int type = getNodeType();
        return type == 1 || type == 2 || type == 7 ? node.getLocalName() : "";
    }

    @Override
    public String getName()
    {
        if (onNamespace())
        {
            return namespaces.get(namespaceIndex)[0];
        }
        int type = getNodeType();
        return type == 1 || type == 2 || type == 7 ? node.getName() : "";
    }

    @Override
    public String getNamespaceUri()
    {
        int type = getNodeType();
        if (type == 1 || type == 2)
        {
            String uri = node.getNamespaceUri();
            return uri == null ? "" : uri;
        }
        return "";
    }

    /**
     * Moves to the first child that the data model shows.
     */
    @Override
    public boolean enterChildren()
    {
        int type = getNodeType();
        if (type != 0 && type != 1)
        {
            return false;
        }
        for (XmlElement child = node.getFirstChild(); child != null; child = child.getNextSibling())
        {
            if (!isHidden(child))
            {
                node = child;
                return true;
            }
        }
        return false;
    }

    /**
     * Moves to the next sibling that the data model shows; attributes and namespace nodes have
     * none.
     */
    @Override
    public boolean moveToNextElement()
    {
        int type = getNodeType();
        if (type == 0 || type == 2 || type == 3)
        {
            return false;
        }
        for (XmlElement sibling = node.getNextSibling(); sibling != null; sibling = sibling.getNextSibling())
        {
            if (!isHidden(sibling))
            {
                node = sibling;
                return true;
            }
        }
        return false;
    }

    /**
     * Moves to the parent: the element of an attribute or namespace node, else the parent node.
     */
    @Override
    public boolean moveNext()
    {
        if (onNamespace())
        {
            namespaceIndex = -1;
            namespaces = null;
            return true;
        }
        XmlElement parent = node.getNodeType() == 2 ? ((XmlAttribute) node).getOwnerElement() : node.getParentNode();
        if (parent == null)
        {
            return false;
        }
        node = parent;
        return true;
    }

    /**
     * Moves to the first attribute of an element; namespace declarations are not attributes here.
     */
    @Override
    public boolean hasAttributes()
    {
        if (getNodeType() != 1)
        {
            return false;
        }
        GlyphMetrics attributes = node.getAttributes();
        if (attributes == null)
        {
            return false;
        }
        for (int i = 0; i < attributes.size(); i++)
        {
            if (!isDeclaration(attributes.item(i)))
            {
                node = attributes.item(i);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean moveToNextAttribute()
    {
        if (getNodeType() != 2)
        {
            return false;
        }
        XmlElement owner = ((XmlAttribute) node).getOwnerElement();
        if (owner == null)
        {
            return false;
        }
        GlyphMetrics attributes = owner.getAttributes();
        int i = 0;
        while (i < attributes.size() && attributes.item(i) != node)
        {
            i++;
        }
        for (i++; i < attributes.size(); i++)
        {
            if (!isDeclaration(attributes.item(i)))
            {
                node = attributes.item(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Moves to the first namespace node of an element. Scope 0 takes every namespace in scope,
     * 1 leaves out the xml namespace, 2 takes only those the element itself declares.
     */
    @Override
    public boolean moveDownTo(int scope)
    {
        if (getNodeType() != 1)
        {
            return false;
        }
        List<String[]> found = new ArrayList<String[]>();
        List<String> seen = new ArrayList<String>();
        for (XmlElement e = node; e != null && e.getNodeType() == 1; e = e.getParentNode())
        {
            GlyphMetrics attributes = e.getAttributes();
            for (int i = 0; attributes != null && i < attributes.size(); i++)
            {
                XmlAttribute a = attributes.item(i);
                if (!isDeclaration(a))
                {
                    continue;
                }
                String prefix = "xmlns".equals(a.getPrefix()) ? a.getLocalName() : "";
                if (seen.contains(prefix))
                {
                    continue;
                }
                seen.add(prefix);
                String uri = a.getValue();
                // xmlns="" undeclares the default namespace: it gives no node.
                if (uri != null && uri.length() > 0)
                {
                    found.add(new String[] {prefix, uri});
                }
            }
            if (scope == 2)
            {
                break;
            }
        }
        if (scope == 0)
        {
            found.add(new String[] {"xml", XML});
        }
        if (found.isEmpty())
        {
            return false;
        }
        namespaces = found;
        namespaceIndex = 0;
        return true;
    }

    @Override
    public boolean moveNextAtDepth(int scope)
    {
        if (!onNamespace() || namespaceIndex + 1 >= namespaces.size())
        {
            return false;
        }
        namespaceIndex++;
        return true;
    }

    /**
     * Moves to the element whose ID attribute has that value.
     */
    @Override
    public boolean moveToPrefix(String id)
    {
        XmlDocument document = node.getNodeType() == 9 ? (XmlDocument) node : node.getOwnerDocument();
        if (document == null)
        {
            return false;
        }
        XmlElement element = document.getElementById(id);
        if (element == null)
        {
            return false;
        }
        node = element;
        namespaces = null;
        namespaceIndex = -1;
        return true;
    }

    @Override
    public boolean isSameNode(NodeCursor other)
    {
        if (!(other instanceof ExprNodeCursor))
        {
            return false;
        }
        ExprNodeCursor o = (ExprNodeCursor) other;
        if (o.node != node || o.onNamespace() != onNamespace())
        {
            return false;
        }
        return !onNamespace() || namespaces.get(namespaceIndex)[0].equals(o.namespaces.get(o.namespaceIndex)[0]);
    }

    @Override
    public boolean moveTo(NodeCursor other)
    {
        if (!(other instanceof ExprNodeCursor))
        {
            return false;
        }
        ExprNodeCursor o = (ExprNodeCursor) other;
        node = o.node;
        namespaces = o.namespaces;
        namespaceIndex = o.namespaceIndex;
        return true;
    }

    @Override
    public NodeCursor copy()
    {
        return new ExprNodeCursor(this);
    }
}
