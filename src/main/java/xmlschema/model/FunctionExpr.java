package xmlschema.model;

/**
 * Base of the functions whose result is a string.
 */
abstract class FunctionExpr extends AbstractSchemaObject {

    @Override
    public final int returnType() {
        return 1;
    }

    /**
     * The largest number of arguments the function takes.
     */
    public abstract int maxArgs();
}
