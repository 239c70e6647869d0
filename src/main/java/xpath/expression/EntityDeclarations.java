package xpath.expression;

import app.arrays.dynamic.DecimalValue;

/**
 * Base of the content model particles. Each keeps its minimum and maximum occurrences; both are 1
 * unless a particle says otherwise.
 */
public abstract class EntityDeclarations extends ElementDeclarationHandler {

    private static EntityDeclarations empty;

    private DecimalValue minOccurs = DecimalValue.fromInt32(1);

    private DecimalValue maxOccurs = DecimalValue.fromInt32(1);

    protected EntityDeclarations() {
    }

    /**
     * The shared particle that stands for no content. It is compared by identity.
     */
    static EntityDeclarations getDefault() {
        if (empty == null) {
            empty = new EmptyParticle();
        }
        return empty;
    }

    public DecimalValue getMinOccurs() {
        return minOccurs;
    }

    public DecimalValue getMaxOccurs() {
        return maxOccurs;
    }

    /**
     * The minimum that derivation checks use; the empty particle occurs zero times.
     */
    final DecimalValue getDerivedMin() {
        return this == getDefault() ? DecimalValue.fromInt32(0) : minOccurs;
    }

    /**
     * True when the particle may be left out: it is the empty particle or needs no occurrence.
     */
    boolean isEmptiable() {
        return DecimalValue.equalsSafe(getDerivedMin(), DecimalValue.fromInt32(0));
    }

    /**
     * The particle to use in place of this one; the empty particle when nothing is left of it.
     */
    abstract EntityDeclarations derive(boolean isTop);

    abstract boolean validateParticle(ValidationState state, ChildrenNode handler, SchemaContext2 context, boolean throwErrors);

    abstract boolean validateParticle(EntityDeclarations baseParticle, ChildrenNode handler, SchemaContext2 context, boolean throwErrors);

    abstract boolean checkSelf(ValidationState state, ChildrenNode handler, boolean throwErrors);

    abstract void validateItemAt(int depth, ChildrenNode handler, SchemaContext2 context);

    abstract boolean isSameParticleAs(EntityDeclarations otherParticle);

    /**
     * The particle of no content: it matches nothing and is equal only to itself.
     */
    private static final class EmptyParticle extends EntityDeclarations {

        @Override
        EntityDeclarations derive(boolean isTop) {
            return this;
        }

        @Override
        boolean validateParticle(ValidationState state, ChildrenNode handler, SchemaContext2 context, boolean throwErrors) {
            return true;
        }

        @Override
        boolean validateParticle(EntityDeclarations baseParticle, ChildrenNode handler, SchemaContext2 context, boolean throwErrors) {
            return true;
        }

        @Override
        boolean checkSelf(ValidationState state, ChildrenNode handler, boolean throwErrors) {
            return true;
        }

        @Override
        void validateItemAt(int depth, ChildrenNode handler, SchemaContext2 context) {
        }

        @Override
        boolean isSameParticleAs(EntityDeclarations otherParticle) {
            return otherParticle == this;
        }
    }
}
