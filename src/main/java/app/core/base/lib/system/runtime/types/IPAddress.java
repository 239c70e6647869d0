package app.core.base.lib.system.runtime.types;

import app.arrays.dynamic.RuntimeType;

/**
 * Supplies a formatting object for a requested type, or null when it has none of that type.
 */
public interface IPAddress extends app.arrays.dynamic.IFormatProvider {
    Object evaluate(RuntimeType paramType);
}
