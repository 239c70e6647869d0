/*
 * Callback that receives one value at a row and column.
 */
package app.buffer.view;

public interface PixelConsumer {
    void accept(int y, int x, int value);
}
