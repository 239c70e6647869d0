/*
 * GlyphRef subtype that adds no state and only forwards its context to the parent constructor.
 */
package app.hw.registers;

public final class Disposable2 extends GlyphRef {

    public Disposable2(BaseRecord2 context) {
        super(context);
    }
}
