package xmlschema.model;

/**
 * A keyref identity constraint: its entries refer to the values of a key, so two of them may hold
 * the same value.
 */
public class DocumentRoot extends IdentityConstraint {
}
