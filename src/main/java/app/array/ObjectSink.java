package app.array;

/**
 * Utility class for consuming objects.
 */
public class ObjectSink {

    /**
     * Consumes the given object; nothing is done with it.
     *
     * @param obj the object to be consumed
     */
    public static void consume(Object obj) {
        // Intentionally empty: the object is discarded
    }
}
