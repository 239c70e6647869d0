package xmlschema.model;

/**
 * Only the priority of 11 is set here; everything else comes from Particle.
 */
final class NodeCountFunction extends Particle {
    @Override
    public final int priority() { return 11; }
}
