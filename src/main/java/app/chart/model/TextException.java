/*
 * A ManagedException subclass with a no-argument constructor and a message-taking one.
 */
package app.chart.model;

import app.exceptions.ManagedException;

public class TextException extends ManagedException {


    public TextException() {
    }

    public TextException(final String message) {
        super(message);
    }

}
