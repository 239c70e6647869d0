/*
 * Carries a numeric code alongside the message; the no-argument constructor leaves the code at
 * zero.
 */
package app.purchase;

import app.array.SystemException;

public final class ApiException extends SystemException {
    private int code;

    public ApiException() {
    }

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
