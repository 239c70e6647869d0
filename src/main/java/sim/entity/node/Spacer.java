package sim.entity.node;

/**
 * Adds no fields or methods; all behaviour comes from BoolDecoder.
 */
public class Spacer extends BoolDecoder {
}
