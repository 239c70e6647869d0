/*
 * Layout node that adds nothing but construction from an existing BaseNode2.
 */
package app.codec.frame2;

public final class Restorer
        extends LayoutBase {

    public Restorer(BaseNode2 n) {
        super(n);
    }

}
