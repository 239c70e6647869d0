package app.reflect.meta;

/**
 * A method as the type descriptors hand it out from their method lookups.
 */
public abstract class MemberDeclaration extends ExecutableInfo {

    protected MemberDeclaration() {
    }
}
