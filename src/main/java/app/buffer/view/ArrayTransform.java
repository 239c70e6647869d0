/*
 * Contract for turning an int array using two addends and a mode flag.
 */
package app.buffer.view;

public interface ArrayTransform {
    int[] transform(int[] data, int addend1, int addend2, int originalOrPreparedData);
}
