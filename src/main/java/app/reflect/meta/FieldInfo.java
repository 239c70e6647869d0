/*
 * Abstract field metadata: subclasses supply the modifiers, the reflected field and value access,
 * and the checks here read bits of those modifiers, with member kind 4.
 */
package app.reflect.meta;

import app.arrays.dynamic.Experimental;
import app.arrays.dynamic.RuntimeType;
import app.dex.util.access.TypeUtil;
import app.core.base.lib.system.runtime.globalization.CultureInfo;

import java.lang.reflect.Field;

public abstract class FieldInfo extends MemberInfo {
    protected FieldInfo() {
    }

    public boolean hasFlagsMask() {
        // Compares the low three access bits as a whole, so 6 matches but 7 or 2 do not.
        return (this.getModifiers() & 7) == 6;
    }

    public abstract Field getField();

    @Override
    public int getMemberKind() {
        return 4;
    }

    public abstract Object getValue(Object target);

    public abstract RuntimeType getFieldType();

    public boolean isFinal() {
        return (this.getModifiers() & 16) != 0;
    }

    public boolean hasAnnotations() {
        java.lang.annotation.Annotation[] annotations = (java.lang.annotation.Annotation[]) this.findAnnotations(TypeUtil.toRuntimeType(Experimental.class), false);
        return annotations.length != 0;
    }

    public void setValue(Object target, Object value) {
        // Passes no flags, the default cursor and no culture.
        this.setFieldValue(target, value, 0, RuntimeType.defaultCursor(), null);
    }

    public abstract int getModifiers();

    public abstract void setFieldValue(Object target, Object value, int flags, Cursor2 cursor, CultureInfo culture);
}
