/*
 * Signals a read past the end of a stream, with an optional custom message.
 */
package io;

public class EndOfStreamException extends IOException2
{
	public EndOfStreamException()
    {
        super("Attempted to read past the end of the stream.");
    }

    public EndOfStreamException(String message)
    {
        super(message);
    }
}
