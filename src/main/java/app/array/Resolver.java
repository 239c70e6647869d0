package app.array;

/**
 * Single-method interface, so a lambda can supply the resolution.
 */
@FunctionalInterface
public interface Resolver {

    /**
     * Resolves the given {@code type}.
     *
     * @param type the type to resolve
     */
    Object resolve(SystemType type);
}
