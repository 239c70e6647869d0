package xpath.expression;

import app.exceptions.InvalidOperationException;

/**
 * Makes the validation state for a particle.
 */
final class SchemaContext {

    /** How the element a wildcard matched last is validated: its processContents. */
    private int processContents;

    SchemaContext() {
    }

    void setProcessContents(int processContents) {
        this.processContents = processContents;
    }

    /**
     * The empty particle gets a state that may only end; no state is known for other particles.
     */
    AbstractTypeBase resolve(EntityDeclarations particle) {
        if (particle == EntityDeclarations.getDefault()) {
            return new AnyParticle(this);
        }
        throw new InvalidOperationException("Should not occur.");
    }
}
