package app.lib.core.internal.imaging.common.exceptions;

import app.exceptions.ArgumentRangeException;

/**
 * An argument of an image operation that is out of range, such as a zero width.
 */
public class ImageArgumentException extends ArgumentRangeException {

    public ImageArgumentException(String message) {
        super(message);
    }
}
