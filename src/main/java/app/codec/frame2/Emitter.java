/*
 * A BaseNode subtype whose only addition is the fixed constant 68 passed to its parent
 * constructor.
 */
package app.codec.frame2;

public final class Emitter extends BaseNode {

    public Emitter() {
        super(68);
    }

}
