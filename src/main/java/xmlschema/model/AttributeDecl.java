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
	 * Checks the declaration and returns the number of errors, each reported to the handler: a missing
	 * name or an id already used.
	 */
	final int computeOffset(BaseHeader handler, Chunk chunk)
	{
		int errors = chunk.valueStore.register(this, chunk, handler);
		if (getName() == null || getName().length() == 0)
		{
			appendNode(handler, "A top-level attribute must have a name.", null);
			errors++;
		}
		return errors;
	}
}
