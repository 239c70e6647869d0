package app.buffer.view;

public final class Comparables {
    /**
     * For two given values returns the biggest one. The returned value might be
     * equal.
     */
    public static <T> T max(Comparable<T> a, Comparable<T> b) {
        // On a tie, b is returned.
        return a.compareTo((T) b) > 0 ? (T) a : (T) b;
    }

    /**
     * For two given values returns the smallest one. The returned value might be
     * equal.
     */
    public static <T> T min(Comparable<T> a, Comparable<T> b) {
        // On a tie, b is returned here as well.
        return a.compareTo((T) b) < 0 ? (T) a : (T) b;
    }
}
