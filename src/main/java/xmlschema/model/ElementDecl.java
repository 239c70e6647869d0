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
	 * Checks the declaration and returns the number of errors, each reported to the handler.
	 */
	final int computeOffset(BaseHeader handler, Chunk chunk)
	{
		if (getName() == null || getName().length() == 0)
		{
			appendNode(handler, "A top-level element must have a name.", null);
			return 1;
		}
		return 0;
	}
}
