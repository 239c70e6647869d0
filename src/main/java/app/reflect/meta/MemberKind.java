/*
 * Registers named bit flags for member kinds, one bit each; All is 191, the sum of every bit
 * except Custom (64).
 */
package app.reflect.meta;

import flags.FlagSet.IntFlag;

final class MemberKind extends IntFlag {
    MemberKind(Class enumClass, Class valueClass) {
        super(enumClass, valueClass);
        this.putValue("Constructor", 1L);
        this.putValue("Event", 2L);
        this.putValue("Field", 4L);
        this.putValue("Method", 8L);
        this.putValue("Property", 16L);
        this.putValue("TypeInfo", 32L);
        this.putValue("Custom", 64L);
        this.putValue("NestedType", 128L);
        this.putValue("All", 191L);
    }
}
