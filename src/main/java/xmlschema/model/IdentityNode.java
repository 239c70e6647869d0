/*
 * Expression2 whose parent and step both return this same node, so navigation from it never moves.
 */
package xmlschema.model;

final class IdentityNode extends Expression2 {

    public IdentityNode( EvalContext key )
    {
        super(key);

        return;
    }

    @Override
    public final Expression2 parent()
    {
        return this;
    }

    @Override
    public final Expression2 step( String next ) {
        return this;
    }
}
