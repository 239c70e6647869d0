package app.reflect.meta;

import app.arrays.dynamic.RuntimeType;
import core.reflect.errors.AmbiguousMatchException;

/**
 * The binder used when a lookup names none: a candidate applies when it has one parameter per
 * argument type and each argument type is assignable to its parameter. Of several that apply, the
 * one whose parameter types are all assignable to every other's wins; when there is no such one
 * the match is ambiguous.
 */
public class DefaultTypeFactory extends TypeFactory {

    public DefaultTypeFactory() {
    }

    @Override
    public ExecutableInfo selectMethod(int bindingAttr, ExecutableInfo[] candidates, RuntimeType[] types, DoubleLiteral[] modifiers) {
        ExecutableInfo[] applicable = new ExecutableInfo[candidates.length];
        int count = 0;
        for (ExecutableInfo candidate : candidates) {
            if (accepts(candidate.getParameters(), types)) {
                applicable[count++] = candidate;
            }
        }
        if (count == 0) {
            return null;
        }
        ExecutableInfo best = applicable[0];
        for (int i = 1; i < count; i++) {
            if (moreSpecific(applicable[i].getParameters(), best.getParameters())) {
                best = applicable[i];
            }
        }
        // The winner must be at least as specific as every other applicable candidate.
        for (int i = 0; i < count; i++) {
            if (applicable[i] != best && !moreSpecific(best.getParameters(), applicable[i].getParameters())) {
                throw new AmbiguousMatchException("Ambiguous match found.");
            }
        }
        return best;
    }

    private static boolean accepts(ParameterInfo[] parameters, RuntimeType[] types) {
        if (parameters.length != types.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // A null argument type stands for a null argument, which any parameter takes.
            if (types[i] != null && !parameters[i].getOwner().isAssignableFrom2(types[i])) {
                return false;
            }
        }
        return true;
    }

    // True when every parameter type of first can be passed where second's is expected.
    private static boolean moreSpecific(ParameterInfo[] first, ParameterInfo[] second) {
        for (int i = 0; i < first.length; i++) {
            if (!second[i].getOwner().isAssignableFrom2(first[i].getOwner())) {
                return false;
            }
        }
        return true;
    }
}
