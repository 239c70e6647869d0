package xmlschema.model;

/**
 * A text reader that a validating reader can read through: it keeps the resolver for external
 * resources and whether names are read with namespaces.
 */
interface ValidationSource
{
    XmlResolver getFallback();

    boolean isEnabled();
}
