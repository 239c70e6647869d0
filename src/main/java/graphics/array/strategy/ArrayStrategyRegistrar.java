/*
 * Registers the size strategy flags under this class when it loads.
 */
package graphics.array.strategy;

import flags.FlagSet;

public final class ArrayStrategyRegistrar extends FlagSet {
    private ArrayStrategyRegistrar() { }

    static {
        FlagSet.register(new SizeStrategyOptions(ArrayStrategyRegistrar.class, Integer.class));
    }
}
