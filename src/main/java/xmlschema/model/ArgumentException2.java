package xmlschema.model;

/**
 * Marks a type that writes and reads its own XML; TypeMapping gives such types kind 5.
 */
public interface ArgumentException2 {
}
