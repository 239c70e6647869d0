package xmlschema.model;

/**
 * A top-level notation declaration of a schema.
 */
public class ProtocolContext extends XmlSchemaAnnotated
{
	/**
	 * The declared name, in no namespace.
	 */
	public QName getProtocolName()
	{
		return new QName(getName());
	}

	/**
	 * Checks the notation declaration and returns the number of errors, each reported to the handler.
	 */
	final int computeOffset(BaseHeader handler, Chunk chunk)
	{
		if (getName() == null || getName().length() == 0)
		{
			appendNode(handler, "A top-level notation declaration must have a name.", null);
			return 1;
		}
		return 0;
	}
}
