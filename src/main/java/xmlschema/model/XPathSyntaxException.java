/*
 * Reports malformed XPath text. Each constructor passes a message and an optional cause to
 * SystemException2, and fromMessage is shorthand for the message-only form.
 */
package xmlschema.model;

import app.array.SystemException;
import app.array.SystemException2;

public class XPathSyntaxException extends SystemException2
{
  public XPathSyntaxException () {
    super ("");
  }
  public XPathSyntaxException (String message) {
    super (message, null);
  }
  public XPathSyntaxException (String message, SystemException cause)
  {
    super (message, cause);
  }
  static XPathSyntaxException fromMessage (String message) {
    return new XPathSyntaxException (message);
  }
  public String getMessage () {
    return super.getMessage ();
  }
}
