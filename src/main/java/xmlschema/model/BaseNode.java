package xmlschema.model;

/**
 * Base of the declarations a document type holds. A node belongs to the model of its document
 * type and keeps the base URI it was declared under.
 */
abstract class BaseNode
{
    private EvalContext context;

    private String baseUri;

    protected BaseNode()
    {
    }

    /**
     * Joins the node to the model of its document type. A node without a base URI of its own
     * takes the model's.
     */
    final void setContext(EvalContext value)
    {
        context = value;
        if (baseUri == null)
            baseUri = value.getSourceName();
    }

    final EvalContext getContext()
    {
        return context;
    }

    final String getBaseUriText()
    {
        return baseUri;
    }
}
