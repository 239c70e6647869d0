/*
 * Abstract XPathExpression subclass adding no state; its constructor does nothing.
 */
package xmlschema.model;

abstract class AbstractSchemaObject extends XPathExpression {

    public AbstractSchemaObject()
    {
        return;
    }
}
