/*
 * A BaseNode subtype whose only addition is the fixed constant 60 passed to its parent
 * constructor.
 */
package app.codec.frame2;

public final class ArmorItem extends BaseNode {

    public ArmorItem() {
        super(60);
    }

}
