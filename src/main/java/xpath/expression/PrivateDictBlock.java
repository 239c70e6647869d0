package xpath.expression;

/**
 * Base of the string types whose white space is replaced: each tab, line feed and carriage
 * return reads as a space.
 */
class PrivateDictBlock extends DatatypeDef
{
	PrivateDictBlock()
	{
		kind = 1;
	}
}
