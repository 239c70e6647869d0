package xpath.expression;

import app.arrays.dynamic.AppConfig;
import app.collections2.ObjectList;
import app.exceptions.ManagedException;
import xml.schema.errors.XmlSchemaException;

/**
 * Base of the schema items: keeps where an item was read from and reports the problems found in
 * it to the validation handler.
 */
public abstract class ErrorReporter {

    private int lineNumber;

    private int linePosition;

    private String sourceUri;

    /**
     * The errors reported against this item since its last check began.
     */
    protected int errorCount;

    /**
     * The id of the compilation that last compiled this object; none before the first.
     */
    AppConfig compilationId = AppConfig.NONE;

    /**
     * Attributes read from the document that the object does not know, until they are taken as
     * an array.
     */
    ObjectList<AttributeNode> pendingList;

    /**
     * Set on the items of a redefine: the object is a redefined component.
     */
    boolean baseUri;

    /**
     * Set on the items of a redefine: the object is a child of a redefine.
     */
    boolean nameTable;

    private ErrorReporter parent;

    public int getLine() {
        return lineNumber;
    }

    public void setLineNumber(int value) {
        lineNumber = value;
    }

    public int getColumn() {
        return linePosition;
    }

    public void setLinePosition(int value) {
        linePosition = value;
    }

    public String getSourceUri() {
        return sourceUri;
    }

    public void setSourceUri(String value) {
        sourceUri = value;
    }

    /**
     * Counts the error against this item and reports it with the item's position.
     */
    /**
     * Sets the object this one belongs to.
     */
    void setParent(ErrorReporter value) {
        parent = value;
    }

    final void setCompilationId(AppConfig value) {
        compilationId = value;
    }

    /**
     * Compiles this object for the schema and gives the number of errors found; an object with
     * nothing to compile finds none.
     */
    int checkType(ChildrenNode handler, SchemaContext2 schema) {
        return 0;
    }

    /**
     * Validates this compiled object against the schema and gives the number of errors found; an
     * object with nothing to validate finds none.
     */
    int checkReference(ChildrenNode handler, SchemaContext2 schema) {
        return 0;
    }

    final void reportError(ChildrenNode handler, String message) {
        errorCount++;
        raise(handler, message, null, this);
    }

    /**
     * Reports an error that belongs to no item.
     */
    static void report(ChildrenNode handler, String message, ManagedException innerException) {
        raise(handler, message, innerException, null);
    }

    /**
     * Without a handler the error is thrown; a handler receives it as an event of severity 0.
     */
    private static void raise(ChildrenNode handler, String message, ManagedException innerException, ErrorReporter item) {
        XmlSchemaException exception = new XmlSchemaException(message, null, null, item, innerException);
        if (handler == null) {
            throw exception;
        }

        handler.dispatch(null, new ValidationEvent(exception, 0));
    }
}
