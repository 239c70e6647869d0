/*
 * Filter-like contract that maps a byte array to a new array.
 */
package belvivia.core.impl.internal.filters;

public interface ByteTransform {
    byte[] transform(byte[] data, Object... parameters);
}
