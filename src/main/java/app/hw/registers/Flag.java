/*
 * GlyphRef subtype that adds no state and only forwards its context to the parent constructor.
 */
package app.hw.registers;

public final class Flag extends GlyphRef {

    public Flag(BaseRecord2 context) {
        super(context);
    }
}
