package xmlschema.model;

import app.array.InvalidOperationException;

/**
 * Makes the validation state for a particle.
 */
final class ValidationStateManager {

    /** How the element a wildcard matched last is validated: its processContents. */
    private int processContents;

    ValidationStateManager() {
    }

    void setElementDecl(int processContents) {
        this.processContents = processContents;
    }

    /**
     * The empty particle gets a state that may only end; no state is known for other particles.
     */
    ValidationState create(Particle particle) {
        if (particle == Particle.empty()) {
            return new AlwaysMatchExpression(this);
        }
        throw new InvalidOperationException("Should not occur.");
    }
}
