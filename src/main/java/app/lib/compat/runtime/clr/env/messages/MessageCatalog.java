package app.lib.compat.runtime.clr.env.messages;

import app.lib.core.imaging.color.icc.diagnostics.ErrorMessages;

/**
 * The message formats of the system error codes.
 */
public final class MessageCatalog {

    private MessageCatalog() {
    }

    /**
     * The format of the code's message, as ErrorMessages describes it.
     */
    public static String lookup(int code) {
        return ErrorMessages.describeError(code);
    }
}
