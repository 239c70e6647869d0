package sim.entity.node;

/**
 * Declares no state; it exists only as a BoolDecoder subtype.
 */
public class Blank extends BoolDecoder {
}
