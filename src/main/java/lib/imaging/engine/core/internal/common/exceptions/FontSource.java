package lib.imaging.engine.core.internal.common.exceptions;

import app.exceptions.NotImplementedException;

/**
 * Thrown by an operation a renderer does not carry out.
 */
public class FontSource extends NotImplementedException {
    public FontSource() {
        super();
    }
}
