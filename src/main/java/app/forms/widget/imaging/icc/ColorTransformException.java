package app.forms.widget.imaging.icc;

import app.array.ApplicationException;

/**
 * Represents an error that occured during color space transformations.
 */
public final class ColorTransformException extends ApplicationException {
}
