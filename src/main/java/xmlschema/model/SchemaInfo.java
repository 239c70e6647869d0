package xmlschema.model;

/**
 * The schema information a validating reader gives for the node it is on.
 */
public interface SchemaInfo
{
}
