/*
 * Single-method interface for anything that can return its Document.
 */
package dom.exception;

public interface DocumentHolder {
   Document getDocument();
}
