/*
 * Exception for an enum argument outside its allowed values, with a fixed default message or a
 * caller-supplied one.
 */
package app.messages;

import app.exceptions.ArgumentRangeException;

public class EnumArgumentException extends ArgumentRangeException
{
    public EnumArgumentException()
    {
        super("Exception of type System.ComponentModel.InvalidEnumArgumentException was thrown.");
    }


    public EnumArgumentException(final String message)
    {
        super(message);
    }

}
