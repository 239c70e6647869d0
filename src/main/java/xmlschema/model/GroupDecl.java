package xmlschema.model;

/**
 * A top-level attribute group definition of a schema.
 */
public class GroupDecl extends XmlSchemaAnnotated
{
	/**
	 * The declared name, in no namespace.
	 */
	public QName getGroupName()
	{
		return new QName(getName());
	}
}
