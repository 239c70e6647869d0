package xmlschema.model;

/**
 * A particle whose parent and every step return itself, so navigating from it never moves.
 */
final class IdentityNode extends SchemaParticle {

    public IdentityNode( EvalContext key )
    {
        super(key);

        return;
    }

    @Override
    public final SchemaParticle parent()
    {
        return this;
    }

    @Override
    public final SchemaParticle step( String next ) {
        return this;
    }
}
