package xmlschema.model;

/**
 * A group whose items are alternatives: each occurrence matches one of them.
 */
abstract class NullValueException extends ParticleGroup {

    /**
     * The alternatives, in the order they are tried.
     */
    final ExpressionList getItems() {
        return getParticles();
    }
}
