/*
 * Holds an eagerly created singleton; the static isEnabled always returns false.
 */
package app.optimizer;

public final class FeatureFlags {

    private static FeatureFlags instance=new FeatureFlags();

    public static FeatureFlags getInstance(){
        return instance;
    }

    public static boolean isEnabled(){
        return false;
    }

}
