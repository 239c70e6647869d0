/*
 * Abstract base carrying a private pair context, exposed only through a package-private getter.
 */
package app.forms.widget;

import app.model4.SimplePair;

public abstract class CircularList extends ContextHolder {
    private SimplePair context;

    final SimplePair getContext() {
        return context;
    }
}
