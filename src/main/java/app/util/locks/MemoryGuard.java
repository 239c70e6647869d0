package app.util.locks;

/**
 * Protects the main JVM from <b>Out of Memory Errors</b>.
 *
 *
 */
public final class MemoryGuard {


  /**
   * Shift for 1 << 10 = 1kb, etc.
   */
  private static int SAFE_MEM_COEF = 10;


  /**
   * Throws an <code>OutOfMemoryError</code> when the bytes required plus the
   * excess megabytes exceed two thirds of the memory still available to the heap.
   *
   */
  public static void ensureMemory( long bytesRequired, int excessMbs ) {

    //Get the bytes required, + size of excess memory
    final var size = bytesRequired +
                ((long) excessMbs << SAFE_MEM_COEF << SAFE_MEM_COEF);

    // A total of zero or less asks for nothing, so no check is made.
    if ( size <= 0 ) return;

    //And the free size in App's heap
    final var runtime = Runtime.getRuntime();
    // This is the heap still free plus the part not yet grown into.
    final var available = runtime.maxMemory() -
                          runtime.totalMemory() +
                          runtime.freeMemory();

    //Protect method if too greedy
    if ( (size > ((available / 3) << 1))) {
      // For example, 900 MB available gives a 600 MB limit, and excessMbs = 2 adds 2 << 10 << 10 =
      // 2,097,152 bytes to the request.
      throw new OutOfMemoryError("Not enough memory! We need: " + size);
    }
  }



}
