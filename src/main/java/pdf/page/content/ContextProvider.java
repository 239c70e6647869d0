/*
 * Declares a single end() operation that yields a PageContext.
 */
package pdf.page.content;

public interface ContextProvider {
    PageContext end();
}
