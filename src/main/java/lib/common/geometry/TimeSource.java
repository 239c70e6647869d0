/*
 * Supplies the current time as a count of milliseconds.
 */
package lib.common.geometry;

public interface TimeSource {
    long getTimeMillis();
}
