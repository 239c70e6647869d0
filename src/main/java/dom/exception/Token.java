/*
 * Empty interface; Document.getToken returns values of this type.
 */
package dom.exception;

public interface Token {
}
