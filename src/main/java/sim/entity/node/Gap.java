package sim.entity.node;

/**
 * Declares nothing; it is a distinct BoolDecoder subtype only.
 */
public class Gap extends BoolDecoder {
}
