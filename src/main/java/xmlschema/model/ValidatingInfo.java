package xmlschema.model;

/**
 * A validating reader stage that reports the schema information of the nodes it validates.
 */
interface ValidatingInfo
{
}
