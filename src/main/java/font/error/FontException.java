/*
 * Exception that only carries a message, built on the application's managed exception base.
 */
package font.error;

import app.exceptions.ManagedException;

public class FontException extends ManagedException
{
    public FontException(String message)
    {
        super(message);
    }
}
