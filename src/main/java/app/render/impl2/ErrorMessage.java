/*
 * An exception type that passes only its message to ManagedException.
 */
package app.render.impl2;

import app.exceptions.ManagedException;

public final class ErrorMessage extends ManagedException {
    public ErrorMessage(String str) {
        super(str);
    }
}
