/*
 * Unchecked exception that carries only a message string and adds no state of its own.
 */
package app.pak.internal;

public class ArchiveException extends RuntimeException
{
    public ArchiveException(String message) { super(message); }
}
