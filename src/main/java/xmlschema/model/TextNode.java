package xmlschema.model;

/**
 * A text node: node type 3, named "#text", holding its text as data.
 */
public class TextNode extends NamedNode
{
	protected TextNode(String text, XmlDocument doc)
	{
		super(text, doc);
	}

	@Override
	public String getLocalName()
	{
		return "#text";
	}

	@Override
	public String getName()
	{
		return "#text";
	}

	@Override
	public int getNodeType()
	{
		return 3;
	}

	@Override
	public void writeTo(XmlWriter w)
	{
		w.writeString(getData());
	}

	/**
	 * deep is ignored; the copy has the same text and owner document.
	 */
	@Override
	public XmlElement cloneNode(boolean deep)
	{
		return new TextNode(getData(), getOwnerDocument());
	}
}
