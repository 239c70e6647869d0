/*
 * Signals invalid data found while decoding, with that as the default message.
 */
package io;

import app.exceptions.SystemException;

public class InvalidDataException extends SystemException
{
    public InvalidDataException()
    {
        super("Found invalid data while decoding");
    }

    public InvalidDataException(String message)
    {
        super(message);
    }
}
