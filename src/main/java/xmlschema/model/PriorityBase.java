package xmlschema.model;

/**
 * Base of the token types (token, language, Name, NCName, ...): a string whose white space
 * collapses.
 */
class PriorityBase extends TypeTestExpr
{
	PriorityBase()
	{
		mode = 2;
	}
}
