/*
 * Constructor metadata whose member kind is reported as 2.
 */
package app.reflect.meta;

public abstract class ConstructorInfo extends EventDeclaration {
    protected ConstructorInfo() {
    }

    @Override
    public int getMemberKind() {
        return 2;
    }
}
