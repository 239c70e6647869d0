/*
 * Package-private subclass whose constructor adds three entry objects through the inherited add
 * method, in leading, middle, trailing order.
 */
package app.buffer.view;

final class BitmapInfo extends CompressionException {

    BitmapInfo() {
        add(new LeadingEntry());
        add(new MiddleEntry());
        add(new TrailingEntry());
    }
}
