/*
 * Checked exception with no fields that carries no message or cause.
 */
package lookup.exception;

public final class MappingException extends Exception {
    public MappingException() { }

}
