/*
 * Abstract base that Counter and Cursor2 extend; it only forwards the context to BaseRecord2.
 */
package app.hw.registers;

public abstract class PdfOutputStream extends BaseRecord2 {

    protected PdfOutputStream(BaseRecord2 context) {
        super(context);
    }
}
