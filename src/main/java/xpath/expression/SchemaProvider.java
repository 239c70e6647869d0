package xpath.expression;

import xmlschema.model.SchemaInfo;

/**
 * A reader that can tell the schema information of its current node.
 */
interface SchemaProvider
{
	SchemaInfo getProvider();
}
