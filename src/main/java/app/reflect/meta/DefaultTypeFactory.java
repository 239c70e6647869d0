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
    public ExecutableInfo selectMethod(int bindingAttr, ExecutableInfo[] candidates, RuntimeType[] types, ParameterInfo[] modifiers) {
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

    /**
     * The candidate whose parameter types are exactly the given ones; of several, the one declared
     * furthest down the hierarchy. Null when none matches.
     */
    static ExecutableInfo exactBinding(ExecutableInfo[] candidates, RuntimeType[] types, ParameterInfo[] modifiers) {
        ExecutableInfo[] exact = new ExecutableInfo[candidates.length];
        int count = 0;
        for (ExecutableInfo candidate : candidates) {
            ParameterInfo[] parameters = candidate.getParameters();
            if (parameters.length != types.length) {
                continue;
            }
            int i = 0;
            while (i < types.length && parameters[i].getOwner().isSameType(types[i])) {
                i++;
            }
            if (i == types.length) {
                exact[count++] = candidate;
            }
        }
        if (count == 0) {
            return null;
        }
        return count == 1 ? exact[0] : findMostDerived(exact, count);
    }

    /**
     * True when both take the same number of parameters of the same types.
     */
    static boolean sameSignature(ExecutableInfo first, ExecutableInfo second) {
        ParameterInfo[] a = first.getParameters();
        ParameterInfo[] b = second.getParameters();
        if (a.length != b.length) {
            return false;
        }
        for (int i = 0; i < a.length; i++) {
            if (!a[i].getOwner().isSameType(b[i].getOwner())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Of the first count candidates, the one whose declaring type lies deepest in the hierarchy;
     * two at the same depth make the match ambiguous.
     */
    static ExecutableInfo findMostDerived(ExecutableInfo[] candidates, int count) {
        ExecutableInfo best = null;
        int bestDepth = -1;
        boolean tie = false;
        for (int i = 0; i < count; i++) {
            int depth = 0;
            for (RuntimeType type = candidates[i].getDeclaringType(); type != null; type = type.getSuperType()) {
                depth++;
            }
            if (depth > bestDepth) {
                best = candidates[i];
                bestDepth = depth;
                tie = false;
            } else if (depth == bestDepth) {
                tie = true;
            }
        }
        if (tie) {
            throw new AmbiguousMatchException("Ambiguous match found.");
        }
        return best;
    }
}
