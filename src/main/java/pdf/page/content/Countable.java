/*
 * Declares size2(), an integer count that implementing types report.
 */
package pdf.page.content;

public interface Countable {
    int size2();
}
