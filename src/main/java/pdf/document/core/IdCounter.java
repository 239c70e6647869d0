/*
 * Holds one public static int field, shared process-wide, starting at zero.
 */
package pdf.document.core;

public class IdCounter {
    public static int counter;
}
