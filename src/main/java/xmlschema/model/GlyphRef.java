package xmlschema.model;

import app.array.InvalidOperationException;

/**
 * A general entity a document type declares: its name, its system id and, for an internal
 * entity, its replacement text, read into child nodes the first time they are asked for. An
 * external entity has no children, as its content is not fetched.
 */
public class GlyphRef extends NavigableNode implements ContextHolder2
{
    private final String name;

    private final String text;

    private final String systemId;

    private final String baseUri;

    private boolean contentRead;

    /**
     * The last child; the children form a ring from it (see XmlElement).
     */
    private NavigableNode lastChild;

    GlyphRef(String name, String text, String systemId, String baseUri, XmlDocument document)
    {
        super(document);
        this.name = name;
        this.text = text;
        this.systemId = systemId;
        this.baseUri = baseUri;
    }

    @Override
    public NavigableNode getContext()
    {
        return lastChild;
    }

    @Override
    public void setContext(NavigableNode ctx)
    {
        lastChild = ctx;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public String getLocalName()
    {
        return name;
    }

    @Override
    public int getNodeType()
    {
        return 6;
    }

    public String getSystemId()
    {
        return systemId;
    }

    @Override
    public String getBaseUri()
    {
        return baseUri;
    }

    @Override
    public boolean isReadOnly()
    {
        return true;
    }

    /**
     * The nodes of the replacement text, read in the owner document on first use.
     */
    @Override
    public XmlNodeList getChildNodes()
    {
        if (!contentRead)
        {
            contentRead = true;
            if (text != null && text.length() > 0)
            {
                XmlDocument document = getOwnerDocument();
                XmlValidatingReaderBridge reader = new XmlValidatingReaderBridge(text, 11,
                        new ParserContext(document.getNameTable(), new NamespaceSupport(document.getNameTable()), null, 0));
                try
                {
                    XmlElement node;
                    while ((node = document.readNextNode(reader)) != null)
                    {
                        insertNode(node, null, false, false);
                    }
                }
                finally
                {
                    reader.close();
                }
            }
        }
        return super.getChildNodes();
    }

    /**
     * A declaration is not copied.
     */
    @Override
    public XmlElement cloneNode(boolean deep)
    {
        throw new InvalidOperationException("Entity nodes cannot be cloned.");
    }

    /**
     * A declaration is written with its document type, not on its own.
     */
    @Override
    public void writeTo(XmlWriter writer)
    {
    }
}
