package xmlschema.model;

import app.array.ArgumentOutOfRangeException;

/**
 * Whitespace kept as content (node type 14), as in an element whose xml:space is "preserve".
 */
public class SignificantWhitespaceNode extends NamedNode
{
	protected SignificantWhitespaceNode(String text, XmlDocument doc)
	{
		super(text, doc);
	}

	@Override
	public String getLocalName()
	{
		return "#significant-whitespace";
	}

	@Override
	public String getName()
	{
		return "#significant-whitespace";
	}

	@Override
	public int getNodeType()
	{
		return 14;
	}

	@Override
	public void setValue(String text)
	{
		// As for WhitespaceToken, any non-whitespace character is rejected.
		if (XmlChars.isWhitespace(text) == false)
		{
			throw new ArgumentOutOfRangeException("Invalid whitespace characters.");
		}
		setName(text);
	}

	@Override
	final int nodeKind()
	{
		return 5;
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
		return new SignificantWhitespaceNode(getData(), getOwnerDocument());
	}
}
