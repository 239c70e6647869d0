/*
 * Base for array providers: create picks a concrete strategy from a numeric code, and subclasses
 * share ensureLength to allocate or grow arrays of the resolved component type. Slots added by
 * growth can be filled from an optional element factory.
 */
package graphics.array.strategy;

import flags.FlagSet;
import app.arrays.dynamic.SystemStrings;
import app.exceptions.NotSupportedException;
import app.functions.Supplier;
import app.reflect.resolve.ClassResolver;
import app.dex.util.access.TypeUtil;

import java.lang.reflect.Array;

public abstract class ArrayStrategy<T> implements ArrayProvider<T> {    
    protected Class<T> componentType;
    protected final Supplier<T> elementFactory;
    
    protected ArrayStrategy(Class<T> componentType, Supplier<T> elementFactory) {
        this.componentType = (Class<T>) new ClassResolver().resolve(componentType);
        this.elementFactory = elementFactory;
    }
    
    /**
     * Passes a null factory, so grown slots keep the array type's default values.
     */
    public static <T> ArrayProvider<T> create(Class<T> componentType, int strategyType) {
        return createWithFactory(componentType, strategyType, null);
    }

    public static <T> ArrayProvider createWithFactory(Class<T> componentType, int strategyType, Supplier<T> elementFactory) {
        // Code 0 gives a per-length cache and 1 gives one reusable growing array; any other code
        // throws NotSupportedException, with the code formatted through the flags registered for
        // ArrayStrategyRegistrar.
        switch (strategyType) {
            case 0: {
                return new MapArrayStrategy<T>(componentType, elementFactory);
            }
            case 1: {
                return new SingleArrayStrategy<T>(componentType, elementFactory);
            }
            default: {
            	throw new NotSupportedException(SystemStrings.concat("The specified strategy type is not supported: ", FlagSet.toFlagString(ArrayStrategyRegistrar.class, strategyType)));
            }
        }
    }
    
    /**
     * Never shrinks: an array at least newLength long is returned unchanged. Example: a length-4
     * array and newLength 6 give a new 6-slot array holding the 4 old elements, and with a factory
     * slots 4 and 5 get fresh elements. A null array gets a fresh newLength array.
     */
    protected final Object ensureLength(Object array, int newLength) {
        int oldLength = 0;
        
        if (array == null) {
            array = TypeUtil.newArray(componentType, newLength);
        }
        else {
            oldLength = Array.getLength(array);
            if (oldLength < newLength) {
                Object newArray = TypeUtil.newArray(componentType, newLength);
                                
                System.arraycopy(array, 0, newArray, 0, Math.min(oldLength, newLength));
                array = newArray;
            }
        }
        
        // Skips filling when there is no factory or the array did not grow.
        if (elementFactory == null || oldLength >= newLength)       
            return array;
        
        // Remplit les nouveaux éléments du tableau
        for (int i = oldLength; i < newLength; i++) 
            Array.set(array, i, elementFactory.get());
        
        return array;
    }
}
