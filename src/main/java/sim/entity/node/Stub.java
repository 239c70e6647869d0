package sim.entity.node;

/**
 * No members of its own; it only extends BoolDecoder.
 */
public class Stub extends BoolDecoder {
}
