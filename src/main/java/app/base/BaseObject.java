package app.base;

/**
 * Common base of the runtime's managed objects (ManagedThread); it adds nothing to Object.
 */
public abstract class BaseObject {

    protected BaseObject() {
    }
}
