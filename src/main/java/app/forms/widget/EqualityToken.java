package app.forms.widget;

/**
 * Compares equal to every other instance of this class; any other object is
 * compared by the superclass.
 *
 */
public final class EqualityToken extends ProtocolContext {

    @Override
    public final boolean equals(Object obj) {
        // The class is final, so this matches exactly the EqualityToken type.
        if (obj instanceof EqualityToken) {
            return true;
        } else {
            return super.equals(obj);
        }
    }
    
    
}
