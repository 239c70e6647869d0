package app.reflect.fixup;

import app.reflect.meta.FieldInfo;
import app.reflect.meta.MemberInfo;
import app.reflect.meta.PropertyInfo;
import serialization.SerializationException;

/**
 * Deferred fixup that stores the target's resolved value into a field or property of the source
 * object.
 */
final class ArgumentException2 extends AbstractFixup
{
    private MemberInfo member;

    public ArgumentException2(FixupHolder source, MemberInfo member, FixupHolder target)
    {
        super(source, target);
        this.member = member;
    }

    /**
     * Only fields and properties can be fixed up; any other member throws.
     */
    @Override
    protected final void apply(ObjectFixups fixups)
    {
        if (member instanceof FieldInfo)
        {
            ((FieldInfo) member).setValue(source.value, target.value);
        }
        else if (member instanceof PropertyInfo)
        {
            ((PropertyInfo) member).setValue(source.value, target.value, null);
        }
        else
        {
            throw new SerializationException("Cannot perform fixup");
        }
    }
}
