package xmlschema.model;

/**
 * A top-level model group of a schema.
 */
public class ModelGroup extends XmlSchemaAnnotated
{
	/**
	 * Checks the model group and returns the number of errors, each reported to the handler.
	 */
	final int computeOffset(BaseHeader handler, Chunk chunk)
	{
		if (getName() == null || getName().length() == 0)
		{
			appendNode(handler, "A top-level model group must have a name.", null);
			return 1;
		}
		return 0;
	}
}
