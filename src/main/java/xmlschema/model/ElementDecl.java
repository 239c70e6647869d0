package xmlschema.model;

/**
 * A top-level element declaration of a schema.
 */
public class ElementDecl extends XmlSchemaAnnotated
{
	/**
	 * The declared name, in no namespace.
	 */
	public QName getQualifiedName()
	{
		return new QName(getName());
	}

	/**
	 * Links each child back to this declaration, so lookups from the child reach it.
	 */
	final void linkReferences()
	{
		for (Object o : getChildren())
			((XNode) o).setParent(this);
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
			appendNode(handler, "A top-level element must have a name.", null);
			errors++;
		}
		return errors;
	}
}
