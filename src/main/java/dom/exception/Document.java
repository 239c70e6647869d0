/*
 * Document is itself a DocumentHolder and also exposes a Token.
 */
package dom.exception;

public interface Document extends DocumentHolder {
   Token getToken();
}
