package app.array;

/**
 * Single-method interface, so translation can be supplied as a lambda.
 */
@FunctionalInterface
public interface Translator {

    /**
     * Translates the given {@code key}.
     *
     * @param key the key to translate
     * @param parent the resolver passed along with the key
     */
    String translate(String key, Resolver parent);
}
