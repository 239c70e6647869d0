/*
 * GlyphRef subtype that adds no state and only forwards its context to the parent constructor.
 */
package app.hw.registers;

public final class IDisposableStream extends GlyphRef {

    public IDisposableStream(BaseRecord2 context) {
        super(context);
    }
}
