/*
 * Named reference that carries only a name, passed to NamedRef.
 */
package app.css.style;

import app.model2.NamedRef;

public class ParseError extends NamedRef {
   public ParseError(String name) {
      super(name);
   }
}
