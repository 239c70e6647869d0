/*
 * Names the strategy codes: ExactSize is 0 and ExactOrGreaterSize is 1, matching the codes create
 * accepts.
 */
package graphics.array.strategy;

import flags.FlagSet;

final class SizeStrategyOptions extends FlagSet.LongFlag {  
    SizeStrategyOptions(Class<?> flagsClass, Class<?> valueType) {
        super(flagsClass, valueType);
        
        putValue("ExactSize", 0L);
        putValue("ExactOrGreaterSize", 1L);
    }
}
