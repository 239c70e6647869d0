package ILil.IL1Iii.IL1Iii.u4e28lilI.geometry;

/**
 * Supplies a time in milliseconds; the clock behind it depends on the implementation.
 */
public interface TimeSource {
    long getTimeMillis();
}
