package xmlschema.model;

/**
 * Makes documents that share one name table.
 */
public class FrameHeader
{
	final RowInfo nameTable = new RowInfo();

	public XmlDocument createDocument()
	{
		return new XmlDocument(this);
	}
}
