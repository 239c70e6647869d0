package xmlschema.model;

/**
 * A top-level model group of a schema.
 */
public class ModelGroup extends XmlSchemaAnnotated
{
	/**
	 * Checks the model group and returns the number of errors, each reported to the handler: a missing
	 * name or an id already used.
	 */
	final int computeOffset(BaseHeader handler, Chunk chunk)
	{
		int errors = chunk.valueStore.register(this, chunk, handler);
		if (getName() == null || getName().length() == 0)
		{
			appendNode(handler, "A top-level model group must have a name.", null);
			errors++;
		}
		return errors;
	}
}
