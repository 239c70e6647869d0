/*
 * Abstract base that adds only a protected constructor to NamedSchemaObject.
 */
package xmlschema.model;

public abstract class ExprBase extends NamedSchemaObject
{

    protected ExprBase()
    {
        super();
    }

}
