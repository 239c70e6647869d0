package color.icc.transform2;

import app.exceptions.ApplicationException;

/**
 * Thrown when a profile tag has an unexpected signature or unusable data.
 */
public class InvalidTagException extends ApplicationException {
    /**
     * Carries no message; the tag type comes from the throwing site.
     */
    public InvalidTagException()
    {
    }
}
