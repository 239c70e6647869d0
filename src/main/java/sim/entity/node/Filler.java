package sim.entity.node;

/**
 * Carries nothing of its own; everything comes from BoolDecoder.
 */
public class Filler extends BoolDecoder {
}
