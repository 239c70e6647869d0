package xmlschema.model;

/**
 * A top-level attribute declaration of a schema.
 */
public class AttributeDecl extends XmlSchemaAnnotated
{
	/**
	 * The declared name, in no namespace.
	 */
	public QName getQualifiedName()
	{
		return new QName(getName());
	}

	/**
	 * Checks the declaration and returns the number of errors, each reported to the handler.
	 */
	final int computeOffset(BaseHeader handler, Chunk chunk)
	{
		if (getName() == null || getName().length() == 0)
		{
			appendNode(handler, "A top-level attribute must have a name.", null);
			return 1;
		}
		return 0;
	}
}
