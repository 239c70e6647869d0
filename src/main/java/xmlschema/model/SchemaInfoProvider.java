package xmlschema.model;

/**
 * A reader that can tell the schema information of its current node.
 */
interface SchemaInfoProvider
{
	SchemaInfo getSchemaInfo();
}
