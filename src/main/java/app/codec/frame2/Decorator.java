/*
 * A ValueBase subtype that adds nothing beyond construction from an existing BaseNode2.
 */
package app.codec.frame2;

public final class Decorator
        extends ValueBase {

    public Decorator(BaseNode2 n) {
        super(n);
    }

}
