package app.reflect.meta;

/**
 * An event member of a type, as the type descriptors list them.
 */
public abstract class EventDeclaration extends MemberInfo {

    protected EventDeclaration() {
    }
}
